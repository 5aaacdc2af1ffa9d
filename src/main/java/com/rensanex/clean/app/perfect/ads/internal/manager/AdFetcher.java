/*
 * Tracks ad loads per slot: which slots have a request in flight, until when a slot must not be
 * requested again, and which callers are waiting on each slot. fetch either skips a slot still
 * inside its cache window or starts the loader with the shared inner listener. That listener
 * clears the in-flight entry, records the next allowed time, forwards success or failure to
 * AdManager's static handlers, and then hands the outcome to every waiter registered through
 * addListener. Waiters are removed before they are notified, so each registration fires once.
 */
package com.rensanex.clean.app.perfect.ads.internal.manager;

import android.content.Context;
import android.util.SparseArray;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdLog;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;

import java.util.HashMap;

public class AdFetcher {
    /**
     * Holds the loader currently in flight for each slot; an entry exists from fetch until the
     * loader reports back.
     */
    private HashMap<AdSlot, AdLoader> requests = new HashMap<>();
    /**
     * Earliest time, in epoch milliseconds, at which the slot may be requested again.
     */
    private HashMap<AdSlot, Long> expireTimes = new HashMap<>();
    private Context context;
    /**
     * Waiters per slot, at most one per slot type, because SparseArray.put replaces an existing
     * key.
     */
    private HashMap<AdSlot, SparseArray<AdRequestListener>> listeners = new HashMap<>();
    AdRequestListener listener = new AdRequestListener() {

        // Runs after success and failure alike, so a failed slot is also held back for its cache
        // duration, and a zero duration records nothing. Example: a duration of 60000 recorded at
        // time T blocks fetch until T + 60000.
        private void recordExpire(AdLoader request) {
            requests.remove(request.getSlot());
            long cacheDuration = request.getCacheDuration();
            if (cacheDuration != 0) {
                expireTimes.put(request.getSlot(), cacheDuration + System.currentTimeMillis());
            }
        }

        @Override
        public void onLoadSkipped(AdLoader request) {
            requests.remove(request.getSlot());
            // The waiter array is taken and its map entry dropped before any callback runs. A
            // waiter that calls back into AdManager and registers again therefore lands in a fresh
            // array, not the one being iterated.
            SparseArray<AdRequestListener> listeners = getListeners(request);
            AdFetcher.this.listeners.remove(request.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadSkipped(request);
            }
        }

        @Override
        public void onLoadSuccess(AdLoader request, AdItem ad) {
            if (request != null && ad != null) {
                ad.setSlotType(request.getSlotType());
            }
            recordExpire(request);

            // Runs before the waiters are told, so the ad is already in the shared cache when they
            // react.
            AdManager.onAdLoaded(request.getSlotType(), ad);

            SparseArray<AdRequestListener> listeners = getListeners(request);
            AdFetcher.this.listeners.remove(request.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadSuccess(request, ad);
            }
        }

        @Override
        public void onLoadFailed(AdLoader request, AdItem loaded, String showMsg) {
            if (request != null && loaded != null) {
                loaded.setSlotType(request.getSlotType());
            }
            recordExpire(request);

            AdManager.onAdLoadFailed(request.getSlotType(), loaded, showMsg);

            SparseArray<AdRequestListener> listeners = getListeners(request);
            AdFetcher.this.listeners.remove(request.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadFailed(request, loaded, showMsg);
            }

        }

        // Creates and stores an empty array when none exists, so callers never get null; the three
        // callbacks then drop that entry right away.
        SparseArray<AdRequestListener> getListeners(AdLoader request) {
            SparseArray<AdRequestListener> adRequestListenerSparseArray = listeners.get(request.getSlot());
            if (adRequestListenerSparseArray == null) {
                adRequestListenerSparseArray = new SparseArray<>();
                listeners.put(request.getSlot(), adRequestListenerSparseArray);
            }
            return adRequestListenerSparseArray;
        }
    };

    public AdFetcher(Context context) {
        this.context = context;
    }

    /**
     * A skipped request is reported synchronously through onLoadSkipped before returning. An
     * expired entry is cleared, so it is checked only once.
     */
    void fetch(final AdLoader request) {
        if (expireTimes.containsKey(request.getSlot())) {
            long expireTime = expireTimes.get(request.getSlot());
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < expireTime) {
                AdLog.logError(DesCipher.decrypt(""), DesCipher.decrypt("") + AnalyticsReporter.getEventName(request.getSlotType()) + DesCipher.decrypt(""));
                listener.onLoadSkipped(request);
                return;
            } else {
                expireTimes.remove(request.getSlot());
            }
        }
        // The slot is marked as in flight before the request starts, so a result delivered
        // synchronously inside request() still finds and clears the entry.
        requests.put(request.getSlot(), request);
        request.request(context, listener);
        AdLog.logInfo(DesCipher.decrypt(""), request.getClass().getSimpleName() + DesCipher.decrypt("") + request.getSlot().toString() + DesCipher.decrypt("") + requests.containsKey(request.getSlot()));
    }

    void addListener(AdSlot slot, int slotType, AdRequestListener listener) {
        SparseArray<AdRequestListener> listenerSparseArray = listeners.get(slot);
        if (listenerSparseArray == null) {
            listenerSparseArray = new SparseArray<>();
            listeners.put(slot, listenerSparseArray);
        }
        listenerSparseArray.put(slotType, listener);
    }

    public boolean isLoading(AdSlot slot) {
        return requests.containsKey(slot);
    }
}
