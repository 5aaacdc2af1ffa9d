/*
 * Wraps a loaded AdMob AdView for display. The render first inflates a holder layout, then moves
 * the ad view into that holder's container and removes the item from AdManager. The two createView
 * calls must come in that order, because the second one uses the container that the first one
 * stored.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAdapter extends AdItem {

    public AdmobBannerAdapter(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected AdRender newRender(Context context) {
        AdRender adRender = new AdRender(this, context) {

            View adView;
            FrameLayout adContainer;

            @Override
            public View createView(ViewGroup parent) {
                // Inflated with attachToRoot set to false, so the caller decides where to add the
                // returned root view.
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_layout, parent, false);
                adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
                return adView;
            }

            @Override
            public View createView(Object ad) {
                AdView admobAdView = (AdView) ad;
                ViewParent viewParent = admobAdView.getParent();
                // A View may have only one parent, and addView throws if it already has one, so
                // the old parent is emptied first. That parent must be a FrameLayout for the cast
                // to hold.
                if(viewParent!=null){
                    ((FrameLayout)viewParent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(admobAdView);
                AdManager.remove(adItem);
                return adView;
            }
        };
        return adRender;
    }


}
