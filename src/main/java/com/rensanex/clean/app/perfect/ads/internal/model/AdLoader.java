package com.rensanex.clean.app.perfect.ads.internal.model;

import android.content.Context;

import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

public abstract class AdLoader {

    protected AdSlot slot;
    protected int slotType;

    public AdLoader(AdSlot slot) {
        this.slot = slot;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void request(Context context, AdRequestListener listener) {
        if (shouldLoad()) {
            load(context, listener);
        }
    }

    public AdSlot getSlot() {
        return slot;
    }

    public abstract void load(Context context, AdRequestListener listener);

    public boolean isAvailable() {
        return !FormatUtils.isEmpty(slot.getUnitId());
    }

    public long getCacheDuration() {
        return 0;
    }

    public boolean shouldLoad() {
        return true;
    }

    /**
     *
     * 是否为内部测试包，该条件为
     * 1、广告测试模式为1
     * 2、当前包名跟存储的内部包名一致
     */
    public boolean isTestMode() {
        return AdPrefs.getAdTestMode(ColdCleanApplication.appContext) == 1
                && ColdCleanApplication.appInstance.getPn().equals(AdPrefs.getAdAppPackage(ColdCleanApplication.appContext));
    }
}
