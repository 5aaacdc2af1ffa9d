/*
 * Renders an Appnext interstitial by calling showAd on the loaded object rather than returning a
 * view. Both createView methods return null, so nothing is added to the caller's layout.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.ads.interstitial.Interstitial;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;

public class AppnextInterstitialAdapter extends AdItem {

    public AppnextInterstitialAdapter(AdSlot adSlot) {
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
                // The passed object must be an Appnext Interstitial, otherwise the cast throws
                // ClassCastException.
                Interstitial interstitial = (Interstitial) ad;
                interstitial.showAd();
                return null;
            }
        };
        return adRender;
    }
}
