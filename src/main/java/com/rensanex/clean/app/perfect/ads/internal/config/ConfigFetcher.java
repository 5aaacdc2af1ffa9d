package com.rensanex.clean.app.perfect.ads.internal.config;

import android.content.Context;

public class ConfigFetcher {

    private static ConfigFetcher instance = null;

    private ConfigFetcher() {
    }

    public synchronized static ConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    public void fetchConfig() {
        ConfigDownloader.INSTANCE.fetchConfig(null);
    }
}
