/*
 * Loads one AdMob banner for a slot and hands it to the caller through an AdRequestListener. Each
 * load call builds a new AdView sized by the adSize field and attaches a listener. That listener
 * sends load success or failure to the request listener, and sends close and leave-application
 * events to AdManager. The adapter is created before the request starts, so every callback passes
 * the same object, and it only receives the view once loading has succeeded.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.AdmobBannerAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerLoader extends AdLoader {
    /**
     * Size applied to every AdView this loader creates; both constructors overwrite the null
     * initializer before load can run.
     */
    private AdSize adSize = null;

    public AdMobBannerLoader(AdSlot slot) {
        super(slot);
        adSize = AdSize.MEDIUM_RECTANGLE;
    }

    /**
     * The caller's size is stored as given; this class does no null check on it.
     */
    public AdMobBannerLoader(AdSlot slot, AdSize adSize) {
        super(slot);
        this.adSize = adSize;
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        // A new view for each call, so earlier loads keep their own listener and adapter.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(slot.getUnitId());
        adView.setAdSize(adSize);
        final AdmobBannerAdapter adapter = new AdmobBannerAdapter(slot);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClosed(adapter);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The integer code is turned into text, so code 3 reaches the listener as "3".
                listener.onLoadFailed(AdMobBannerLoader.this, adapter, errorCode + "");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the application is the only click signal this listener forwards.
                AdManager.notifyClicked(adapter);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view is stored on the adapter before the success callback, so the listener
                // can read it at once.
                adapter.setData(adView);
                listener.onLoadSuccess(AdMobBannerLoader.this, adapter);
            }

            @Override
            public void onAdOpened() {
                // Opening only calls the superclass; unlike the interstitial loader, no shown
                // notification is sent here.
                super.onAdOpened();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }
}
