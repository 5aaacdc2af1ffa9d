/*
 * Requests one AdMob interstitial for each load call and reports the outcome through the
 * AdRequestListener. A new InterstitialAd is created with the slot's unit id, and one adapter is
 * shared by all its callbacks. Success stores the ad on the adapter and then reports it, and
 * failure reports the numeric code as text. Open, leave-application and close events go to
 * AdManager as shown, clicked and closed.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.AdmobInterstitialAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates AdMob Interstitial ad. Please refer to AdMob docs for more details.
 */
public class AdMobInterstitialLoader extends AdLoader {
    public AdMobInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        // A fresh interstitial on each call, so overlapping loads do not share a listener or
        // adapter.
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(slot.getUnitId());
        final AdmobInterstitialAdapter adapter = new AdmobInterstitialAdapter(slot);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClosed(adapter);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.notifyClicked(adapter);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial object itself is kept on the adapter so it can be shown after
                // the success callback.
                adapter.setData(interstitial);
                listener.onLoadSuccess(AdMobInterstitialLoader.this, adapter);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The error code becomes text, so code 2 is reported as "2".
                listener.onLoadFailed(AdMobInterstitialLoader.this, adapter, errorCode + "");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening counts as the shown event for interstitials, unlike the banner loader.
                AdManager.notifyShown(adapter);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously, so load returns before any of the callbacks above fire.
        interstitial.loadAd(adRequest);

    }
}
