// Stand-in for the Appnext SDK: the native ad listener, with do-nothing methods to override.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public class NativeAdListener {

    public void adImpression(NativeAd nativeAd) {
    }

    public void onAdClicked(NativeAd nativeAd) {
    }

    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onError(NativeAd nativeAd, AppnextError error) {
    }
}
