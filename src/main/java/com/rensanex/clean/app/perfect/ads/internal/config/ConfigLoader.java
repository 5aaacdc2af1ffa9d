package com.rensanex.clean.app.perfect.ads.internal.config;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.common.util.DeviceInfoUtils;

public class ConfigLoader {

    private Context appContext;
    private String key;
    private static ConfigLoader instance = null;

    private ConfigLoader(Context context, String key) {
        this.appContext = context.getApplicationContext();
        this.key = key;
    }

    public synchronized static ConfigLoader getInstance(Context context, String defkey) {
        if (instance == null) {
            instance = new ConfigLoader(context, defkey);
        }
        return instance;
    }

    public void refresh() {
        if (DeviceInfoUtils.hasNetworkConnection()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        String jsonString = ConfigClient.buildPayload(appContext, key);
                        String result = ConfigClient.postJson(appContext, AdConfig.configUrl, jsonString);
                        ConfigClient.applyConfig(appContext, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

}
