/*
 * Coordinates ad loading, lookup and display events around one cache shared by all instances.
 * loadAds reads the configured slots for a slot type off the main thread, then walks them in order
 * through tryLoad on the main thread. It moves to the next slot when a loader cannot be made, is
 * unavailable, is skipped or fails. It stops on success, when the cache already holds an unshown
 * ad, or when the list runs out. AdFetcher reports each load to the static onAdLoaded or
 * onAdLoadFailed, which feed the cache and analytics. getAd reads ads back from the cache, and the
 * notify methods update it as ads are shown, clicked or closed, calling the listener registered
 * for the ad's slot type.
 */
package com.rensanex.clean.app.perfect.ads.internal.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.external.helper.StringConstants;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdItemLoader;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdLog;
import com.rensanex.clean.app.perfect.ads.internal.factory.AdFactory;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    /**
     * These are static, so click, close and refresh listeners are shared by every instance and
     * keyed by slot type; adListeners and fetcher belong to one instance.
     */
    private static SparseArray<OnRefreshListener> refreshListeners = new SparseArray<>();
    private static SparseArray<OnAdClickListener> clickListeners = new SparseArray<>();
    private static SparseArray<OnCloseListener> closeCallbacks = new SparseArray<>();
    private static AdCache cache = new AdCache();
    private SparseArray<OnAdListener> adListeners = new SparseArray<>();
    private AdFetcher fetcher;
    private Context context;

    public AdManager(Context context) {
        this.context = context;
        fetcher = new AdFetcher(this.context);
    }

    public static void onAdLoaded(int slotType, AdItem ad) {
        AnalyticsReporter.reportAdLoaded(ad);
        // Stamped before caching, so the stored item already carries its load time.
        ad.setLoadTime(System.currentTimeMillis());
        cache.add(ad);
        AnalyticsReporter.reportEvent(slotType, ad.getSlot().getSource(), ad.getSlot().getFormat());
    }

    public static void onAdLoadFailed(int slotType, AdItem ad, String showMsg) {
        AnalyticsReporter.reportAdLoadFailed(ad, showMsg);
        AnalyticsReporter.reportEventWithValue(slotType, ad.getSlot().getSource(), ad.getSlot().getFormat(), showMsg);
    }

    /**
     * index is shared by every step of one chain and is advanced before the slot is checked, so
     * each slot is tried at most once. Example with three slots: slot 0 yields no loader, so the
     * call recurses with index 1; slot 1 fails, and its listener calls back in to try slot 2. If
     * slot 2 also fails, index 3 reaches the list size and the all-failed event is reported.
     */
    private void tryLoad(final int slotType, final ArrayList<AdSlot> list, final AtomicInteger index, final AdRequestListener listener) {
        if (list.size() <= index.get()) {
            AnalyticsReporter.reportErrorWithMessage(StringConstants.ALL_SOURCES_FAILED_EVENT, AnalyticsReporter.getEventName(slotType));
            return;
        }
        // Stops the chain silently while any slot in the list still has an unshown cached ad; no
        // loader is started and the listener is not called.
        if (cache.hasAvailable(list)) {
            AdLog.logError(DesCipher.decrypt(""), DesCipher.decrypt("") + AnalyticsReporter.getEventName(slotType) + DesCipher.decrypt(""));
            return;
        }
        AdSlot adSlot = list.get(index.getAndIncrement());
        int source = adSlot.getSource();
        // A zero source ends the chain here without trying later slots.
        if (source == 0) {
            return;
        }
        // Joins the load already running for this slot instead of starting a second one; the
        // caller is told when that load ends.
        if (fetcher.isLoading(adSlot)) {
            fetcher.addListener(adSlot, slotType, listener);
            AdLog.logError(DesCipher.decrypt(""), DesCipher.decrypt("") + AnalyticsReporter.getEventName(slotType) + DesCipher.decrypt(""));
            return;
        }
        AdLoader loader = AdFactory.createAd(adSlot);
        // The null-loader and unavailable branches both log an event and recurse at once to the
        // next slot.
        if (loader == null) {
            HashMap<String, String> map = new HashMap<>();
            PackageManager packageManager = context.getPackageManager();
            String versionName;
            try {
                // If the package lookup throws, the event is still sent, with an empty map.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                map.put(DesCipher.decrypt(""), versionName + DesCipher.decrypt("") + AnalyticsReporter.getSourceName(adSlot.getSource()));
            } catch (Exception ignored) {
            }
            MobclickAgent.onEvent(context, DesCipher.decrypt(""), map);
            tryLoad(slotType, list, index, listener);
            return;
        }
        if (!loader.isAvailable()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(DesCipher.decrypt(""), slotType + DesCipher.decrypt("") + adSlot.toString());
            MobclickAgent.onEvent(context, DesCipher.decrypt(""), map);
            tryLoad(slotType, list, index, listener);
            return;
        }
        loader.setSlotType(slotType);
        // The listener is registered before fetch because fetch may call onLoadSkipped
        // synchronously, and that callback reads this slot's waiters.
        fetcher.addListener(adSlot, slotType, listener);
        fetcher.fetch(loader);
    }

    public static void notifyClicked(AdItem ad) {
        AnalyticsReporter.reportAdClicked(ad);
        AnalyticsReporter.reportSource(ad.getSlotType(), ad.getSlot().getSource(), ad.getSlot().getFormat());
        // Clicked ads leave the cache, so getAd no longer returns them.
        cache.remove(ad);
        OnAdClickListener onClickListener = clickListeners.get(ad.getSlotType());
        if (onClickListener != null) {
            onClickListener.onAdClick();
        }
    }

    public static void notifyShown(AdItem item) {
        AnalyticsReporter.reportAdShown(item);
        // Reported with the previous shown time, which is 0 on the first show, because
        // setShownTime runs only afterwards.
        AnalyticsReporter.reportEventFlag(item.getSlotType(), item.getSlot().getSource(), item.getSlot().getFormat(), item.getShownTime());

        // A nonzero shown time makes the item count as shown, so hasAvailable ignores it and trim
        // may evict it.
        item.setShownTime(System.currentTimeMillis());
        OnRefreshListener refreshListener = refreshListeners.get(item.getSlotType());
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        // Items from sources 2, 8 and 12, and any item of format 4, leave the cache after one
        // show. Sources 3 and 9 stay cached but bump a counter.
        switch (item.getSlot().getSource()) {
            case 2:
            case 8:
            case 12:
                cache.remove(item);
                AdPrefs.incrementSlotClicks(2);
                break;
            case 3:
            case 9:
                AdPrefs.incrementSlotClicks(3);
                break;
        }
        if (item.getSlot().getFormat() == 4) {
            cache.remove(item);
        }
    }

    /**
     * The close listener stays registered, so it fires on every close, unlike with release.
     */
    public static void notifyClosed(AdItem ad) {
        AnalyticsReporter.logLocal(ad.getSlotType(), ad.getSlot().getSource(), ad.getSlot().getFormat());
        OnCloseListener onCloseListener = closeCallbacks.get(ad.getSlotType());
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public static void remove(AdItem ad) {
        cache.remove(ad);
    }

    public static void recycleAd(AdItem ad) {
        cache.remove(ad);
    }

    /**
     * Unregisters the close callback before calling it, so it fires at most once for that slot
     * type after release.
     */
    public static void release(int slotType) {
        OnCloseListener onCloseListener = closeCallbacks.get(slotType);
        closeCallbacks.remove(slotType);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public void loadAds(final int type) {

        // Without a network, nothing happens and no listener is called.
        if (AppUtils.isNetworkAvailable(context)) {
            cache.trim();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdLog.logInfo(DesCipher.decrypt(""), DesCipher.decrypt("") + AnalyticsReporter.getEventName(type));
                    // Runs on the background thread. The chain itself is then posted to the main
                    // looper, so tryLoad and the fetcher start from the main thread.
                    final ArrayList<AdSlot> list = AdItemLoader.loadEntries(type);
                    if (list != null && list.size() > 0) {
                        // Each loadAds call gets its own counter, so concurrent calls for the same
                        // type each walk the list from the start.
                        final AtomicInteger counter = new AtomicInteger(0);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.this.tryLoad(type, list, counter, new AdRequestListener() {
                                    @Override
                                    public void onLoadSkipped(AdLoader request) {
                                        // Skips and failures continue with the next slot, passing
                                        // this same listener on.
                                        AdManager.this.tryLoad(type, list, counter
                                                , this);
                                    }

                                    @Override
                                    public void onLoadSuccess(AdLoader request, AdItem ad) {
                                        // Success ends the chain; the per-instance listener for
                                        // this type, if any, receives the ad.
                                        OnAdListener adListener = adListeners.get(type);
                                        if (adListener != null) {
                                            adListener.onAdAvailable(ad);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(AdLoader request, AdItem loaded, String showMsg) {
                                        AdManager.this.tryLoad(type, list, counter
                                                , this);
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public void setClickListener(int type, OnAdClickListener onClickListener) {
        clickListeners.put(type, onClickListener);
    }

    public void setCloseCallback(int type, OnCloseListener onCloseListener) {
        closeCallbacks.put(type, onCloseListener);
    }

    public void setAdListener(int slotType, OnAdListener onAdListener) {
        adListeners.put(slotType, onAdListener);
    }

    /**
     * Loads slot entries on the calling thread and merges the cached items of all slots. The
     * ascending shown-time sort puts never-shown ads first, then the least recently shown. The
     * chosen item stays in the cache, and null is returned when there are no slots or no cached
     * items.
     */
    public AdItem getAd(int slotType) {
        AdItem result = null;
        ArrayList<AdSlot> slots = AdItemLoader.loadEntries(slotType);
        if (slots == null)
            return result;
        //从广告缓存中，按照过期时间升序排序，返回排在第一个的广告
        ArrayList<AdItem> items = new ArrayList<>();
        for (AdSlot slot : slots) {
            ArrayList<AdItem> adItems = cache.getAdsFor(slot);
            if (adItems != null) {
                items.addAll(adItems);
            }
        }
        if (items.size() == 0) {
            return result;
        } else {
            Collections.sort(items, AdItem.COMPARATOR);
            result = items.get(0);
        }
        return result;
    }

    public void removeAdListener(int slotType) {
        adListeners.remove(slotType);
    }

    public void removeCloseCallback(int slotType) {
        closeCallbacks.remove(slotType);
    }

    public void removeRefreshListener(int slotType) {
        refreshListeners.remove(slotType);
    }

    public void removeClickListener(int slotType) {
        clickListeners.remove(slotType);
    }

    public interface OnAdClickListener {
        void onAdClick();
    }

    public interface OnAdListener {
        void onAdAvailable(AdItem ad);
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
