// Stand-in for the Facebook SDK: start-up call only; it sets nothing up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitializen(Context context, String applicationId) {
    }
}
