// Stand-in for the Facebook SDK app-events logger: records nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
