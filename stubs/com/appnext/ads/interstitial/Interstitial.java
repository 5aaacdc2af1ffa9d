// Stand-in for the Appnext SDK: loads answer on the main looper; showAd() reports opened, then closed.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private final String placementId;
    private OnAdClosed onAdClosed;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        this.onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        this.onAdOpened = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                }
            }
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdOpened != null) {
                    onAdOpened.adOpened();
                }
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }
        });
    }
}
