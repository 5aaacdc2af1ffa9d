// Stand-in for the Facebook Audience Network SDK: empty texts, empty 0x0 images; loads answer on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public Image getAdChoicesIcon() {
        return new Image();
    }

    public Image getAdCoverImage() {
        return new Image();
    }

    public Image getAdIcon() {
        return new Image();
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdSubtitle() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    /**
     * Only clears the view; Audience Network downloads the image into it.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Registers nothing, so the view never becomes clickable, unlike Audience Network.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {

        Image() {
        }

        public String getUrl() {
            return "";
        }

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }
}
