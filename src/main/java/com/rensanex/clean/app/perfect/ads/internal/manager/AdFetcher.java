package com.rensanex.clean.app.perfect.ads.internal.manager;

import android.content.Context;
import android.util.SparseArray;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdLog;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequest2;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;

import java.util.HashMap;

public class AdFetcher {
    private HashMap<AdSlot, AdRequest2> requests = new HashMap<>();
    private HashMap<AdSlot, Long> expireTimes = new HashMap<>();
    private Context context;
    private HashMap<AdSlot, SparseArray<AdRequestListener>> listeners = new HashMap<>();
    AdRequestListener listener = new AdRequestListener() {

        private void recordExpire(AdRequest2 request2) {
            requests.remove(request2.getSlot());
            long cacheDuration = request2.getCacheDuration();
            if (cacheDuration != 0) {
                expireTimes.put(request2.getSlot(), cacheDuration + System.currentTimeMillis());
            }
        }

        @Override
        public void onLoadSkipped(AdRequest2 request2) {
            requests.remove(request2.getSlot());
            SparseArray<AdRequestListener> listeners = getListeners(request2);
            AdFetcher.this.listeners.remove(request2.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadSkipped(request2);
            }
        }

        @Override
        public void onLoadSuccess(AdRequest2 request2, AdItem ad) {
            if (request2 != null && ad != null) {
                ad.setSlotType(request2.getLoadCount());
            }
            recordExpire(request2);

            AdManager.onAdLoaded(request2.getLoadCount(), ad);

            SparseArray<AdRequestListener> listeners = getListeners(request2);
            AdFetcher.this.listeners.remove(request2.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadSuccess(request2, ad);
            }
        }

        @Override
        public void onLoadFailed(AdRequest2 request2, AdItem loaded, String showMsg) {
            if (request2 != null && loaded != null) {
                loaded.setSlotType(request2.getLoadCount());
            }
            recordExpire(request2);

            AdManager.onAdLoadedWithMessage(request2.getLoadCount(), loaded, showMsg);

            SparseArray<AdRequestListener> listeners = getListeners(request2);
            AdFetcher.this.listeners.remove(request2.getSlot());
            for (int i = 0; i < listeners.size(); i++) {
                AdRequestListener valueAt = listeners.valueAt(i);
                valueAt.onLoadFailed(request2, loaded, showMsg);
            }

        }

        SparseArray<AdRequestListener> getListeners(AdRequest2 request) {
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

    void fetch(final AdRequest2 request) {
        if (expireTimes.containsKey(request.getSlot())) {
            long expireTime = expireTimes.get(request.getSlot());
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < expireTime) {
                AdLog.logError(DesCipher.decrypt(""), DesCipher.decrypt("") + AnalyticsReporter.getEventName(request.getLoadCount()) + DesCipher.decrypt(""));
                listener.onLoadSkipped(request);
                return;
            } else {
                expireTimes.remove(request.getSlot());
            }
        }
        requests.put(request.getSlot(), request);
        request.request(context, listener);
        AdLog.logInfo(DesCipher.decrypt(""), request.getClass().getSimpleName() + DesCipher.decrypt("") + request.getSlot().toString() + DesCipher.decrypt("") + requests.containsKey(request.getSlot()));
    }

    void addListener(AdSlot slot, int adIndex, AdRequestListener listener) {
        SparseArray<AdRequestListener> listenerSparseArray = listeners.get(slot);
        if (listenerSparseArray == null) {
            listenerSparseArray = new SparseArray<>();
            listeners.put(slot, listenerSparseArray);
        }
        listenerSparseArray.put(adIndex, listener);
    }

    public boolean isLoading(AdSlot slot) {
        return requests.containsKey(slot);
    }
}
