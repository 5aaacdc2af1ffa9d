// Stand-in for the MoPub SDK: the renderer that an app registers to lay out native ads.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {

    View createAdView(Context context, ViewGroup parent);

    void renderAdView(View view, BaseNativeAd ad);

    boolean supports(BaseNativeAd ad);
}
