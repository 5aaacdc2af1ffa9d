/*
 * Requests one Appnext native ad for a slot and reports it through the AdRequestListener. A
 * NativeAd is built with the slot's unit id, and its privacy-policy badge color and position are
 * set. A listener then routes clicks to AdManager, and load success or error to the request
 * listener. The request asks for static-only caching, all creative types and short, low-quality
 * video. The adapter receives the loaded ad before success is reported.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.AppnextNativeAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;

public class AppnextNativeLoader extends AdLoader {
    public AppnextNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        final String adId = slot.getUnitId();
        final NativeAd appnextNativeAd = new NativeAd(context, adId);
        // Both values are raw numbers whose meaning is defined by the Appnext library.
        appnextNativeAd.setPrivacyPolicyColor(1);
        appnextNativeAd.setPrivacyPolicyPosition(2);
        final AppnextNativeAdapter adapter = new AppnextNativeAdapter(slot);
        appnextNativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void adImpression(NativeAd nativeAd) {
                // Impressions only reach the superclass; nothing is forwarded to AdManager.
                super.adImpression(nativeAd);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                super.onAdClicked(nativeAd);
                AdManager.notifyClicked(adapter);
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                super.onAdLoaded(nativeAd);
                // The ad object passed to the callback is stored, so the adapter holds the loaded
                // instance.
                adapter.setData(nativeAd);
                listener.onLoadSuccess(AppnextNativeLoader.this, adapter);
            }

            @Override
            public void onError(NativeAd nativeAd, AppnextError appnextError) {
                super.onError(nativeAd, appnextError);
                // The error text gets an empty string appended, so a null message is reported as
                // "null".
                listener.onLoadFailed(AppnextNativeLoader.this, adapter, appnextError.getErrorMessage() + "");
            }
        });

        // The request settings apply to this one load only; each call builds a new request.
        appnextNativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }
}
