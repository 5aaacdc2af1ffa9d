/*
 * Shows a loaded Facebook banner inside an inflated holder layout and treats the cached ad as
 * expired after a configured number of seconds. As with the AdMob banner, createView(parent) must
 * run before createView(ad). The second call moves the ad view into the stored container, reports
 * the display to AnalyticsReporter with this slot's type, and then removes the item from
 * AdManager.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter extends AdItem {

    public FacebookBannerAdapter(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected AdRender newRender(Context context) {
        AdRender adRender = new AdRender(this, context) {
            View adView;
            FrameLayout adContainer;

            @Override
            public View createView(ViewGroup parent) {
                adView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_layout, parent, false);
                adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
                return adView;
            }

            @Override
            public View createView(Object ad) {
                AdView facebookAdView = (AdView) ad;
                ViewParent viewParent = facebookAdView.getParent();
                // Empties the previous FrameLayout parent first, because addView throws when the
                // child already has a parent.
                if(viewParent!=null){
                    ((FrameLayout)viewParent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(facebookAdView);
                AnalyticsReporter.reportActivity(FacebookBannerAdapter.class, DesCipher.decrypt(""),
                        FacebookBannerAdapter.this.slotType);
                AdManager.remove(adItem);
                return adView;
            }
        };
        return adRender;
    }

    @Override
    public boolean isClosed() {
        // A loadTime of zero is treated as not yet loaded, which never counts as expired.
        if (loadTime == 0) {
            return false;
        }
        int time = AdPrefs.getAdCacheSeconds(ColdCleanApplication.getAppContext());
        // The ad counts as expired only when the elapsed milliseconds strictly exceed the cache
        // seconds times 1000. With 3600 seconds, an ad loaded 3,600,000 ms ago is still valid, and
        // one loaded 3,600,001 ms ago is not.
        return (System.currentTimeMillis() - loadTime) > time * 1000 ;
    }
}
