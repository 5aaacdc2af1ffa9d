// Stand-in for the Google Mobile Ads SDK: an empty native express view that loads as the banner stand-in does.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
