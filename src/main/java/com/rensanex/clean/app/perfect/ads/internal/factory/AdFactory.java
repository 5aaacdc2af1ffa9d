/*
 * Builds the AdLoader for an ad slot in two steps: createAd switches on the slot's format to pick
 * one of four helpers, and each helper switches on the slot's source to pick a loader class that
 * receives the slot. Any format or source that no case matches leaves the result null, so callers
 * of createAd must handle a null loader. Several sources share one loader, and the same source can
 * give different loaders, or none, under different formats.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory;

import com.rensanex.clean.app.perfect.ads.internal.loaders.AdMobBannerLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.AdMobInterstitialLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.AdMobNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.AppnextInterstitialLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.AppnextNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.FacebookBannerLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.FacebookInterstitialLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.FacebookNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.MoPubInterstitialLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.MoPubNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.google.android.gms.ads.AdSize;

public class AdFactory {

    /**
     * Formats 1, 2, 3 and 4 go to their helpers, and any other format skips the switch and returns
     * null. For example, a slot with format 4 and source 11 ends as an AdMobInterstitialLoader.
     */
    public static AdLoader createAd(AdSlot adSlot) {
        AdLoader loader = null;
        switch (adSlot.getFormat()) {
            case 1:
                loader = createForType1(adSlot);
                break;
            case 2:
                loader = createForType2(adSlot);
                break;
            case 3:
                loader = createForType3(adSlot);
                break;
            case 4:
                loader = createForType4(adSlot);
                break;
        }
        return loader;
    }

    /**
     * Sources 2, 8 and 12 share the Facebook native loader, and 3 and 9 share the AdMob one.
     * Source 11 has no case here, so format 3 with source 11 gives null even though format 4
     * accepts 11.
     */
    private static AdLoader createForType3(AdSlot adSlot) {
        AdLoader loader = null;
        switch (adSlot.getSource()) {
            case 2:
            case 8:
            case 12:
                loader = new FacebookNativeLoader(adSlot);
                break;
            case 3:
            case 9:
                loader = new AdMobNativeLoader(adSlot);
                break;
            case 14:
                loader = new MoPubNativeLoader(adSlot);
                break;
            case 15:
                loader = new AppnextNativeLoader(adSlot);
                break;
        }
        return loader;
    }

    /**
     * Covers the same sources as the format 3 helper plus source 11, which joins 3 and 9 on the
     * AdMob interstitial loader.
     */
    private static AdLoader createForType4(AdSlot adSlot) {
        AdLoader loader = null;
        switch (adSlot.getSource()) {
            case 2:
            case 8:
            case 12:
                loader = new FacebookInterstitialLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
                loader = new AdMobInterstitialLoader(adSlot);
                break;
            case 14:
                loader = new MoPubInterstitialLoader(adSlot);
                break;
            case 15:
                loader = new AppnextInterstitialLoader(adSlot);
                break;
        }
        return loader;
    }

    /**
     * Only sources 11 and 13 give a loader here, and only this helper passes an explicit
     * AdSize.BANNER; every other source returns null.
     */
    private static AdLoader createForType2(AdSlot adSlot) {
        AdLoader loader = null;
        switch (adSlot.getSource()) {
            case 11:
            case 13:
                loader = new AdMobBannerLoader(adSlot, AdSize.BANNER);
                break;
        }
        return loader;
    }

    /**
     * Sources 11 and 13 also reach AdMobBannerLoader here, but through the constructor without a
     * size argument, unlike the format 2 path.
     */
    private static AdLoader createForType1(AdSlot adSlot) {
        AdLoader loader = null;
        switch (adSlot.getSource()) {
            case 2:
            case 8:
            case 12:
                loader = new FacebookBannerLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
            case 13:
                loader = new AdMobBannerLoader(adSlot);
                break;
        }
        return loader;
    }


}
