/*
 * Keeps loaded ads in one list per slot and prunes those lists on every add and every lookup. Each
 * list first loses its closed ads. If more than three remain, the list is sorted by shown time and
 * already-shown ads are dropped, oldest first; never-shown ads are kept even if that leaves more
 * than three. getAdsFor and hasAvailable trim before they read, so callers always see pruned
 * lists.
 */
package com.rensanex.clean.app.perfect.ads.internal.manager;

import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class AdCache {
    private static final String TAG = AdCache.class.getSimpleName();

    HashMap<AdSlot, ArrayList<AdItem>> adsByKey = new HashMap<>();

    /**
     * Returns the map's own list, not a copy, or null when nothing was ever added for the slot.
     */
    ArrayList<AdItem> getAdsFor(AdSlot key) {
        trim();
        return adsByKey.get(key);
    }

    public void trim() {
        final int maxCount = 3;
        int trimmedCount = 0;
        Collection<ArrayList<AdItem>> values = adsByKey.values();
        for (ArrayList<AdItem> entry : values) {
            if (entry != null) {
                ArrayList<AdItem> invalidAds = new ArrayList<>();
                for (int i = 0; i < entry.size(); i++) {
                    AdItem next = entry.get(i);
                    if (next.isClosed()) {
                        invalidAds.add(next);
                    }
                }
                entry.removeAll(invalidAds);
                // The outer loop only repeats the check. After the first pass, the list is either
                // at most three long or holds only unshown ads beyond the limit, so later passes
                // change nothing.
                for (int i = 0; i < entry.size(); i++) {
                    if (entry.size() > maxCount) {
                        Collections.sort(entry, AdItem.COMPARATOR);
                        int k = 0;
                        // Ads not shown yet are kept; the others are dropped until maxCount is reached
                        while (entry.size() > maxCount) {
                            if (k >= entry.size()) {
                                break;
                            }
                            // After the ascending sort, unshown ads sit first, so k steps past
                            // them and removal hits the least recently shown ad. Example: shown
                            // times 0, 0, 100, 200, 300 lose 100 and then 200, leaving 0, 0, 300.
                            if (entry.get(k).getShownTime() == 0) {
                                k++;
                                continue;
                            }
                            if (k < entry.size()) {
                                entry.remove(k);
                                trimmedCount++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the item's slot has no list.
     */
    public void remove(AdItem item) {
        AdSlot key = item.getSlot();
        ArrayList<AdItem> cache = adsByKey.get(key);
        if (cache != null) {
            cache.remove(item);
        }
    }

    /**
     * Returns true as soon as any listed slot holds an unshown ad whose own slot equals it. Each
     * lookup trims that slot's list first.
     */
    boolean hasAvailable(ArrayList<AdSlot> slots) {
        boolean result = false;
        for (AdSlot slot : slots) {
            ArrayList<AdItem> cache = getAdsFor(slot);
            if (cache == null) continue;
            Iterator<AdItem> iterator = cache.iterator();
            while (iterator.hasNext()) {
                AdItem next = iterator.next();
                if (slot.equals(next.getSlot())
                        && next.isUnshown()) {
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Creates the slot's list on first use, and adding the same item twice stores it twice. The
     * trim that follows can evict an older shown ad from this list.
     */
    public void add(AdItem ad) {
        AdSlot key = ad.getSlot();
        ArrayList<AdItem> cache = adsByKey.get(key);
        if (cache == null) {
            cache = new ArrayList<>();
            adsByKey.put(key, cache);
        }
        cache.add(ad);
        trim();
    }
    
}
