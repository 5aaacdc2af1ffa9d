package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.MoPubInterstitialAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialLoader extends AdLoader {
    public MoPubInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        final MoPubInterstitial interstitial = new MoPubInterstitial(context, slot.getUnitId());
        final MoPubInterstitialAdapter adapter = new MoPubInterstitialAdapter(slot);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
                adapter.setData(interstitial);
                listener.onLoadSuccess(MoPubInterstitialLoader.this, adapter);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode) {
                listener.onLoadFailed(MoPubInterstitialLoader.this, adapter, errorCode + "");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {
                AdManager.notifyShown(adapter);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {
                AdManager.notifyClicked(adapter);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                AdManager.notifyClosed(adapter);
            }
        });
        interstitial.load();
    }
}
