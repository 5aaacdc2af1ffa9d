// Stand-in for the MoPub SDK: a native request answered on the main looper with an empty ad (no texts, no images).
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener networkListener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Always answers onNativeLoad; MoPub may call onNativeFail when no ad is available.
     */
    public void makeRequest() {
        final NativeAd nativeAd = new NativeAd(renderer, new StaticNativeAd());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (networkListener != null) {
                    networkListener.onNativeLoad(nativeAd);
                }
            }
        });
    }
}
