package com.rensanex.clean.app.perfect.ads.cache;

public class AdItem {
    public int slot;
    public int source;
    public int priority;
    public String type;
    public int order;

    public AdItem() {
    }

    public AdItem(int slot, int source, int priority) {
        this.slot = slot;
        this.source = source;
        this.priority = priority;
    }
}
