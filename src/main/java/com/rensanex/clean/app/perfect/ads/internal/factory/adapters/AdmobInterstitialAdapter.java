/*
 * Renders an AdMob interstitial by showing it full screen instead of building an inline view. Both
 * createView methods return null, so callers must accept a null view.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAdapter extends AdItem {

    public AdmobInterstitialAdapter(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public AdRender newRender(Context context) {
        AdRender adRender = new AdRender(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View createView(Object ad) {
                // The passed object must be an AdMob InterstitialAd, otherwise the cast throws
                // ClassCastException.
                InterstitialAd admobInterstitial = (InterstitialAd) ad;
                admobInterstitial.show();
                return null;
            }
        };
        return adRender;
    }

}
