/*
 * A static front end over one shared AdManager. Loading fills a slot. showAd or attachAd takes the
 * slot's ad and renders it, either full screen or into a container. release drops the slot's
 * listeners. The AdManager is built on first use from AdConfig.appContext, so that context must be
 * set before any of these calls.
 */
package com.rensanex.clean.app.perfect.ads.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;

public class GgCacheService extends Service {

    private static GgCacheService instance;
    private static AdManager adManager;

    public static GgCacheService getInstance() {
        if (instance == null) {
            instance = new GgCacheService();
        }
        return instance;
    }

    public static AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(AdConfig.appContext);
        }
        return adManager;
    }

    public void setClickListener(int slot, AdManager.OnAdClickListener listener) {
        getAdManager().setClickListener(slot, listener);
    }

    public static void preload(int slot) {
        getAdManager().loadAds(slot);
    }

    public static void loadAd(int slot) {
        preload(slot);
    }

    /**
     * Returns false and registers nothing when the slot has no ad. Otherwise the close callback is
     * set before createObject, so it is in place when the ad runs.
     */
    public static boolean showAd(int slot, Context context, AdManager.OnCloseListener listener) {
        AdItem ad = getAdManager().getAd(slot);
        if (ad == null) {
            return false;
        }
        getAdManager().setCloseCallback(slot, listener);
        ad.createObject(slot, context);
        return true;
    }

    /**
     * Despite its name, this shows the slot's ad through showAd and discards the result.
     */
    public static void preload(int slot, Context context, AdManager.OnCloseListener listener) {
        showAd(slot, context, listener);
    }

    /**
     * Covers both timings: the listener renders an ad that arrives later, and attachAd renders one
     * that is already loaded.
     */
    public static void showBanner(final int slot, final ViewGroup container) {
        getAdManager().setAdListener(slot, new AdManager.OnAdListener() {
            @Override
            public void onAdAvailable(AdItem ad) {
                ad.showView(slot, container);
            }
        });
        attachAd(slot, container);
    }

    public static boolean attachAd(int slot, ViewGroup container) {
        AdItem ad = getAdManager().getAd(slot);
        if (ad == null) {
            return false;
        }
        ad.showView(slot, container);
        return true;
    }

    /**
     * Clears every per-slot callback, including the ad listener that showBanner built around its
     * container.
     */
    public static void release(int slot) {
        getAdManager().removeAdListener(slot);
        getAdManager().removeClickListener(slot);
        getAdManager().removeRefreshListener(slot);
        getAdManager().removeCloseCallback(slot);
    }

    public static void releaseAd(int slot) {
        release(slot);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
