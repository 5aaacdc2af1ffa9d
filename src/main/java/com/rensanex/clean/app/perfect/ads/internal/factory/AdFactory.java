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
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequest2;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.google.android.gms.ads.AdSize;

public class AdFactory {

    public static AdRequest2 createAd(AdSlot adSlot) {
        AdRequest2 adRequest2 = null;
        switch (adSlot.getIndex()) {
            case 1:
                adRequest2 = createForType1(adSlot);
                break;
            case 2:
                adRequest2 = createForType2(adSlot);
                break;
            case 3:
                adRequest2 = createForType3(adSlot);
                break;
            case 4:
                adRequest2 = createForType4(adSlot);
                break;
        }
        return adRequest2;
    }

    private static AdRequest2 createForType3(AdSlot adSlot) {
        AdRequest2 adRequest2 = null;
        switch (adSlot.getPosition()) {
            case 2:
            case 8:
            case 12:
                adRequest2 = new FacebookNativeLoader(adSlot);
                break;
            case 3:
            case 9:
                adRequest2 = new AdMobNativeLoader(adSlot);
                break;
            case 14:
                adRequest2 = new MoPubNativeLoader(adSlot);
                break;
            case 15:
                adRequest2 = new AppnextNativeLoader(adSlot);
                break;
        }
        return adRequest2;
    }

    private static AdRequest2 createForType4(AdSlot adSlot) {
        AdRequest2 adRequest2 = null;
        switch (adSlot.getPosition()) {
            case 2:
            case 8:
            case 12:
                adRequest2 = new FacebookInterstitialLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
                adRequest2 = new AdMobInterstitialLoader(adSlot);
                break;
            case 14:
                adRequest2 = new MoPubInterstitialLoader(adSlot);
                break;
            case 15:
                adRequest2 = new AppnextInterstitialLoader(adSlot);
                break;
        }
        return adRequest2;
    }

    private static AdRequest2 createForType2(AdSlot adSlot) {
        AdRequest2 adRequest2 = null;
        switch (adSlot.getPosition()) {
            case 11:
            case 13:
                adRequest2 = new AdMobBannerLoader(adSlot, AdSize.BANNER);
                break;
        }
        return adRequest2;
    }

    private static AdRequest2 createForType1(AdSlot adSlot) {
        AdRequest2 adRequest2 = null;
        switch (adSlot.getPosition()) {
            case 2:
            case 8:
            case 12:
                adRequest2 = new FacebookBannerLoader(adSlot);
                break;
            case 3:
            case 9:
            case 11:
            case 13:
                adRequest2 = new AdMobBannerLoader(adSlot);
                break;
        }
        return adRequest2;
    }


}
