package com.rensanex.clean.app.perfect.ads.external.helper;

import android.content.Context;
import android.content.pm.AppCtx;
import android.util.Log;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsReporter {
    private static final String TAG = AnalyticsReporter.class.getSimpleName();
    public static Context appContext;
    private static LocationInfoBean locationInfo;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);

    }

    public static void reportAdShown(AdItem item) {
        String eventName = getSourceName(item.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        if (!item.isUnshown()) {
            map.put(DesCipher.decrypt(""), "true");
        }
        map.put(DesCipher.decrypt(""), getEventName(item.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(item, DesCipher.decrypt(""));
    }


    public static void reportAdClicked(AdItem item) {
        String eventName = getSourceName(item.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), getEventName(item.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(item, DesCipher.decrypt(""));
    }

    /**
     * Maps an ad slot id to its event name.
     */
    public static String getEventName(int slotType) {
        String name;
        switch (slotType) {
            case 1:
                name = DesCipher.decrypt("");
                break;
            case 3:
                name = DesCipher.decrypt("");
                break;
            case 4:
                name = DesCipher.decrypt("");
                break;
            case 6:
                name = DesCipher.decrypt("");
                break;
            case 7:
                name = DesCipher.decrypt("");
                break;
            case 8:
                name = DesCipher.decrypt("");
                break;
            case 9:
                name = DesCipher.decrypt("");
                break;
            case 10:
                name = DesCipher.decrypt("");
                break;
            case 11:
                name = DesCipher.decrypt("");
                break;
            case 12:
                name = DesCipher.decrypt("");
                break;
            case 13:
                name = DesCipher.decrypt("");
                break;
            case 20:
                name = DesCipher.decrypt("");
                break;
            case 21:
                name = DesCipher.decrypt("");
                break;
            case 22:
                name = DesCipher.decrypt("");
                break;
            case 23:
                name = DesCipher.decrypt("");
                break;
            case 24:
                name = DesCipher.decrypt("");
                break;
            case 25:
                name = DesCipher.decrypt("");
                break;
            case 26:
                name = DesCipher.decrypt("");
                break;
            case 27:
                name = DesCipher.decrypt("");
                break;
            case 28:
                name = DesCipher.decrypt("");
                break;
            case 29:
                name = DesCipher.decrypt("");
                break;
            case 30:
                name = DesCipher.decrypt("");
                break;
            case 31:
                name = DesCipher.decrypt("");
                break;
            case 32:
                name = DesCipher.decrypt("");
                break;
            case 40:
                name = DesCipher.decrypt("");
                break;
            case 41:
                name = DesCipher.decrypt("");
                break;
            case 42:
                name = DesCipher.decrypt("");
                break;
            case 43:
                name = DesCipher.decrypt("");
                break;
            case 44:
                name = DesCipher.decrypt("");
                break;
            case 45:
                name = DesCipher.decrypt("");
                break;
            case 46:
                name = DesCipher.decrypt("");
                break;
            case 47:
                name = DesCipher.decrypt("");
                break;
            case 2001:
                name = DesCipher.decrypt("");
                break;
            case 2002:
                name = DesCipher.decrypt("");
                break;
            case 2003:
                name = DesCipher.decrypt("");
                break;
            case 2004:
                name = DesCipher.decrypt("");
                break;
            default:
                name = DesCipher.decrypt("");
                break;
        }
        return name;
    }


    /**
     * Reports the calling screen together with the slot's event name and the package name.
     */
    public static void reportActivity(Class<?> activityClazz, String fragmentName, int slotType) {
        AppCtx appCtx = ColdCleanApplication.appInstance;
        String packageName = appCtx.getPackageName();
        if (FormatUtils.isEmpty(packageName)) {
            packageName = appCtx.getPackageName();
        } else {
            packageName = AppCtx.newInstance(appCtx, packageName).getPackageName();
        }
        String eventName = getEventName(slotType);
        HashMap<String, String> map = new HashMap<>();
        String keyName = activityClazz.getSimpleName() + DesCipher.decrypt("") + fragmentName;
        map.put(DesCipher.decrypt(""), keyName);
        map.put(DesCipher.decrypt(""), eventName);
        map.put(DesCipher.decrypt(""), packageName);

        MobclickAgent.onEvent(appCtx, PrefKeys.EVENT_ACTIVITY_REPORT, map);
    }


    /**
     * Maps an ad source id to its name.
     */
    public static String getSourceName(int source) {
        String name;
        switch (source) {
            case 0:
                name = DesCipher.decrypt("");
                break;
            case 2:
                name = DesCipher.decrypt("");
                break;
            case 3:
                name = DesCipher.decrypt("");
                break;
            case 8:
                name = DesCipher.decrypt("");
                break;
            case 9:
                name = DesCipher.decrypt("");
                break;
            case 11:
                name = DesCipher.decrypt("");
                break;
            case 12:
                name = DesCipher.decrypt("");
                break;
            case 13:
                name = DesCipher.decrypt("");
                break;
            case 14:
                name = DesCipher.decrypt("");
                break;
            default:
                name = DesCipher.decrypt("");
                break;
        }
        return name;
    }


    public static String getTypeName(int format) {
        String name;
        switch (format) {
            case 1:
                name = DesCipher.decrypt("");
                break;
            case 2:
                name = DesCipher.decrypt("");
                break;
            case 3:
                name = DesCipher.decrypt("");
                break;
            case 4:
                name = DesCipher.decrypt("");
                break;
            default:
                name = DesCipher.decrypt("");
                break;
        }
        return name;
    }

    /**
     * Writes the event name to the log only.
     */
    public static void logLocal(int slotType, int source, int format) {
        String eventName = getEventName(slotType) + DesCipher.decrypt("") +
                getSourceName(source) +
                DesCipher.decrypt("") +
                getTypeName(format) + DesCipher.decrypt("") + DesCipher.decrypt("");
        Log.e(TAG, eventName);
    }

    public static void reportSource(int slotType, int source, int format) {
        reportError(getEventName(slotType) + DesCipher.decrypt("") +
                getSourceName(source) +
                DesCipher.decrypt("") +
                getTypeName(format) + DesCipher.decrypt("") + DesCipher.decrypt(""));
    }


    public static void reportEvent(int slotType, int source, int format) {
        reportError(getEventName(slotType) + DesCipher.decrypt("") +
                getSourceName(source) +
                DesCipher.decrypt("") +
                getTypeName(format) + DesCipher.decrypt("") + DesCipher.decrypt(""));
    }


    public static void reportEventFlag(int slotType, int source, int format, long flag) {
        reportFlagged(getEventName(slotType) + DesCipher.decrypt("") +
                getSourceName(source) +
                DesCipher.decrypt("") +
                getTypeName(format) + DesCipher.decrypt("") + DesCipher.decrypt(""), flag != 0);
    }


    public static void reportEventWithValue(int slotType, int source, int format, String value) {
        reportErrorWithMessage(getEventName(slotType) + DesCipher.decrypt("") +
                getSourceName(source) +
                DesCipher.decrypt("") +
                getTypeName(format) + DesCipher.decrypt("") + DesCipher.decrypt(""), value);
    }


    public static void reportAdLoaded(AdItem adItem) {
        String eventName = getSourceName(adItem.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), getEventName(adItem.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(adItem, DesCipher.decrypt(""));
    }

    public static void reportAdLoadFailed(AdItem adItem, String extra) {
        String eventName = getSourceName(adItem.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), extra);
        map.put(DesCipher.decrypt(""), getEventName(adItem.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(adItem, DesCipher.decrypt(""));
    }

    private static void logAdEvent(AdItem adItem, String type) {
        String eventName = getEventName(adItem.getSlotType()) + type;
        Log.e(TAG, eventName);
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), getSourceName(adItem.getSlot().getSourceType()));
        MobclickAgent.onEvent(appContext, eventName, map);
    }


    public static void reportFlagged(String eventName, boolean flag) {
        Log.e(TAG, eventName + DesCipher.decrypt("") + flag);
        HashMap<String, String> map = new HashMap<>();
        if (flag) {
            map.put(DesCipher.decrypt(""), flag + "");
        }
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, eventName, map);
    }


    public static void reportErrorWithMessage(String eventName, String value) {
        Log.e(TAG, eventName + DesCipher.decrypt("") +
                value);
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), value);
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, eventName, map);
    }

    public static void reportError(String eventName) {
        Log.e(TAG, eventName);
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(appContext, eventName, map);
    }
}
