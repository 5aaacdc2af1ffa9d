/*
 * Loads an Appnext interstitial for a slot, with each Appnext callback routed either to the
 * request listener or to AdManager. The slot's unit id is passed to the Interstitial constructor,
 * and one adapter is shared by all five callbacks. All callbacks are registered before loadAd is
 * called. Load success stores the interstitial on the adapter before reporting it. Errors arrive
 * as text and are passed on unchanged.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.AppnextInterstitialAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;

public class AppnextInterstitialLoader extends AdLoader {
    public AppnextInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        // The unit id serves as the Appnext placement id for the constructor below.
        final String adId = slot.getUnitId();

        final Interstitial interstitial = new Interstitial(context, adId);
        final AppnextInterstitialAdapter adapter = new AppnextInterstitialAdapter(slot);
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                // Clicks go straight to AdManager; the request listener hears only load success or
                // failure.
                AdManager.notifyClicked(adapter);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                AdManager.notifyClosed(adapter);
            }
        });

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(final String error) {
                // Appending an empty string turns a null error into the text "null" rather than
                // passing null on.
                listener.onLoadFailed(AppnextInterstitialLoader.this, adapter, error + "");
            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                // The bannerId argument is ignored; the adapter keeps the interstitial object that
                // will be shown.
                adapter.setData(interstitial);
                listener.onLoadSuccess(AppnextInterstitialLoader.this, adapter);
            }
        });

        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                // Opening is reported to AdManager as the shown event.
                AdManager.notifyShown(adapter);
            }
        });

        // Called last, so every callback is in place before the request starts.
        interstitial.loadAd();
    }
}
