package com.rensanex.clean.app.perfect.ads.cache;

public class AdItem {
    public int slot;
    public int source;
    public int format;
    public String unitId;
    public int order;

    public AdItem() {
    }

    public AdItem(int slot, int source, int format) {
        this.slot = slot;
        this.source = source;
        this.format = format;
    }
}
