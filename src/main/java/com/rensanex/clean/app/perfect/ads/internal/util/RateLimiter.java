package com.rensanex.clean.app.perfect.ads.internal.util;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

public class RateLimiter {

    private Context context;
    private long currentTime;
    private long lastAllowedTime;
    private long intervalMillis = 30L * 1000L;

    public RateLimiter(Context context, int index) {
        long interval = AdPrefs
                .getSlotIntervalSeconds(context, index);
        if (interval > 0) {
            intervalMillis = interval * 1000L;
        }
        this.context = context;
    }

    public boolean allow() {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastAllowedTime < intervalMillis) {
            return false;
        } else {
            lastAllowedTime = currentTime;
            return true;
        }
    }
}
