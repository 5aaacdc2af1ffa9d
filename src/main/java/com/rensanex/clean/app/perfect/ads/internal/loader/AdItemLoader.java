package com.rensanex.clean.app.perfect.ads.internal.loader;

import com.rensanex.clean.app.perfect.ads.cache.AdCacheDao;
import com.rensanex.clean.app.perfect.ads.cache.AdItem;
import com.rensanex.clean.app.perfect.ads.external.init.AdListBuilder;
import com.rensanex.clean.app.perfect.ads.external.init.AdValueResolver;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AdItemLoader {

    private static AdSlot toEntry(AdItem item) {
        AdSlot entry = new AdSlot();
        entry.setSource(item.source);
        entry.setFormat(item.format);
        String unitId = item.unitId;
        if (FormatUtils.isEmpty(unitId)) {
            unitId = AdValueResolver.resolveValue(item);
        }
        entry.setUnitId(unitId);
        return entry;
    }

    /**
     * 获取指定位置的广告列表
     */
    public static List<AdItem> loadAdList(int slotType) {
        List<AdItem> adList = null;
        try {
            adList = AdCacheDao.getInstance().queryByType(slotType);
            if (adList == null || adList.size() <= 0) {
                adList = AdListBuilder.buildAdList(slotType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adList = null;
        }
        return adList;
    }

    public static ArrayList<AdSlot> loadEntries(int slotType) {
        List<AdItem> items = loadAdList(slotType);
        if (items == null) {
            return null;
        }
        ArrayList<AdSlot> entries = new ArrayList<AdSlot>();
        for (AdItem item : items) {
            entries.add(toEntry(item));
        }
        return entries;
    }
}
