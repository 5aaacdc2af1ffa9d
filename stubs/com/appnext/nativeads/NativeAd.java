// Stand-in for the Appnext SDK: a native ad with empty texts and no images; loads answer on the main looper.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    public String getIconURL() {
        return "";
    }

    public String getAdTitle() {
        return "";
    }

    public String getStoreRating() {
        return "";
    }

    public String getAdDescription() {
        return "";
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }
}
