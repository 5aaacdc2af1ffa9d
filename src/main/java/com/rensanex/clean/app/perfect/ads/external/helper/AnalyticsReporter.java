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

    public static void reportAdClick(AdItem item) {
        String eventName = getSourceName(item.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        if (!item.isExpired()) {
            map.put(DesCipher.decrypt(""), "true");
        }
        map.put(DesCipher.decrypt(""), getEventName(item.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(item, DesCipher.decrypt(""));
    }


    public static void reportAdLoad(AdItem item) {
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
    public static String getEventName(int position) {
        String string;
        switch (position) {
            case 1:
                string = DesCipher.decrypt("");
                break;
            case 3:
                string = DesCipher.decrypt("");
                break;
            case 4:
                string = DesCipher.decrypt("");
                break;
            case 6:
                string = DesCipher.decrypt("");
                break;
            case 7:
                string = DesCipher.decrypt("");
                break;
            case 8:
                string = DesCipher.decrypt("");
                break;
            case 9:
                string = DesCipher.decrypt("");
                break;
            case 10:
                string = DesCipher.decrypt("");
                break;
            case 11:
                string = DesCipher.decrypt("");
                break;
            case 12:
                string = DesCipher.decrypt("");
                break;
            case 13:
                string = DesCipher.decrypt("");
                break;
            case 20:
                string = DesCipher.decrypt("");
                break;
            case 21:
                string = DesCipher.decrypt("");
                break;
            case 22:
                string = DesCipher.decrypt("");
                break;
            case 23:
                string = DesCipher.decrypt("");
                break;
            case 24:
                string = DesCipher.decrypt("");
                break;
            case 25:
                string = DesCipher.decrypt("");
                break;
            case 26:
                string = DesCipher.decrypt("");
                break;
            case 27:
                string = DesCipher.decrypt("");
                break;
            case 28:
                string = DesCipher.decrypt("");
                break;
            case 29:
                string = DesCipher.decrypt("");
                break;
            case 30:
                string = DesCipher.decrypt("");
                break;
            case 31:
                string = DesCipher.decrypt("");
                break;
            case 32:
                string = DesCipher.decrypt("");
                break;
            case 40:
                string = DesCipher.decrypt("");
                break;
            case 41:
                string = DesCipher.decrypt("");
                break;
            case 42:
                string = DesCipher.decrypt("");
                break;
            case 43:
                string = DesCipher.decrypt("");
                break;
            case 44:
                string = DesCipher.decrypt("");
                break;
            case 45:
                string = DesCipher.decrypt("");
                break;
            case 46:
                string = DesCipher.decrypt("");
                break;
            case 47:
                string = DesCipher.decrypt("");
                break;
            case 2001:
                string = DesCipher.decrypt("");
                break;
            case 2002:
                string = DesCipher.decrypt("");
                break;
            case 2003:
                string = DesCipher.decrypt("");
                break;
            case 2004:
                string = DesCipher.decrypt("");
                break;
            default:
                string = DesCipher.decrypt("");
                break;
        }
        return string;
    }


    /**
     * Reports the calling screen together with the slot's event name and the package name.
     */
    public static void reportActivity(Class<?> activityClazz, String fragmentName, int key) {
        AppCtx appCtx = ColdCleanApplication.appInstance;
        String packageName = appCtx.getPackageName();
        if (FormatUtils.isEmpty(packageName)) {
            packageName = appCtx.getPackageName();
        } else {
            packageName = AppCtx.newInstance(appCtx, packageName).getPackageName();
        }
        String eventName = getEventName(key);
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
    public static String getSourceName(int position) {
        String string;
        switch (position) {
            case 0:
                string = DesCipher.decrypt("");
                break;
            case 2:
                string = DesCipher.decrypt("");
                break;
            case 3:
                string = DesCipher.decrypt("");
                break;
            case 8:
                string = DesCipher.decrypt("");
                break;
            case 9:
                string = DesCipher.decrypt("");
                break;
            case 11:
                string = DesCipher.decrypt("");
                break;
            case 12:
                string = DesCipher.decrypt("");
                break;
            case 13:
                string = DesCipher.decrypt("");
                break;
            case 14:
                string = DesCipher.decrypt("");
                break;
            default:
                string = DesCipher.decrypt("");
                break;
        }
        return string;
    }


    public static String getTypeName(int position) {
        String name;
        switch (position) {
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
    public static void logLocal(int position, int type, int stageType) {
        String eventName = getEventName(position) + DesCipher.decrypt("") +
                getSourceName(type) +
                DesCipher.decrypt("") +
                getTypeName(stageType) + DesCipher.decrypt("") + DesCipher.decrypt("");
        Log.e(TAG, eventName);
    }

    public static void reportSource(int position, int type, int stageType) {
        reportError(getEventName(position) + DesCipher.decrypt("") +
                getSourceName(type) +
                DesCipher.decrypt("") +
                getTypeName(stageType) + DesCipher.decrypt("") + DesCipher.decrypt(""));
    }


    public static void reportEvent(int position, int type, int stageType) {
        reportError(getEventName(position) + DesCipher.decrypt("") +
                getSourceName(type) +
                DesCipher.decrypt("") +
                getTypeName(stageType) + DesCipher.decrypt("") + DesCipher.decrypt(""));
    }


    public static void reportEventFlag(int position, int type, int stageType, long flag) {
        reportFlagged(getEventName(position) + DesCipher.decrypt("") +
                getSourceName(type) +
                DesCipher.decrypt("") +
                getTypeName(stageType) + DesCipher.decrypt("") + DesCipher.decrypt(""), flag != 0);
    }


    public static void reportEventWithValue(int position, int type, int stageType, String value) {
        reportErrorWithMessage(getEventName(position) + DesCipher.decrypt("") +
                getSourceName(type) +
                DesCipher.decrypt("") +
                getTypeName(stageType) + DesCipher.decrypt("") + DesCipher.decrypt(""), value);
    }


    public static void reportAdShow(AdItem adItem) {
        String eventName = getSourceName(adItem.getSlot().getSourceType()) + DesCipher.decrypt("");
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), getEventName(adItem.getSlotType()));
        MobclickAgent.onEvent(appContext, eventName, map);
        logAdEvent(adItem, DesCipher.decrypt(""));
    }

    public static void reportAdShowWithExtra(AdItem adItem, String extra) {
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
