package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.AdmobNativeAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeLoader extends AdLoader {
    public AdMobNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId(slot.getUnitId());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        final AdmobNativeAdapter adapter = new AdmobNativeAdapter(slot);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClosed(adapter);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onLoadFailed(AdMobNativeLoader.this, adapter, errorCode + "");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.notifyClicked(adapter);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adapter.setData(adView);
                listener.onLoadSuccess(AdMobNativeLoader.this, adapter);
            }
        });

        adView.loadAd(new AdRequest.Builder().build());
    }
}
