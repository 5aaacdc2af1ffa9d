// Stand-in for the MoPub SDK: a loaded native ad; its views are made and filled by the registered renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubAdRenderer renderer;
    private final BaseNativeAd content;

    NativeAd(MoPubAdRenderer renderer, BaseNativeAd content) {
        this.renderer = renderer;
        this.content = content;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        // A stand-in ad is never seen or clicked, so there is nothing to report.
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    /**
     * Does nothing; MoPub starts impression and click tracking on the view here.
     */
    public void prepare(View view) {
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, content);
    }
}
