package com.rensanex.clean.app.perfect.ads.external.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.util.UUID;

public class AdPrefs {
    public static final String FILE = "ad_prefs";

    // user switches
    public static final String LOCK_SCREEN_ON = "lock_screen_on";
    public static final String NOTIFICATION_BAR_ON = "notification_bar_on";
    public static final String SHORTCUT_ON = "shortcut_on";
    public static final String UNLOCK_CLEAN_ON = "unlock_clean_on";
    public static final String APP_CLEAN_ON = "app_clean_on";

    // times, epoch ms
    public static final String CHARGE_SCREEN_LAST = "charge_screen_last";
    public static final String WIFI_SCREEN_LAST = "wifi_screen_last";
    public static final String PHOTO_SCREEN_LAST = "photo_screen_last";
    public static final String MESSAGE_AD_LAST = "message_ad_last";
    public static final String UNLOCK_CLEAN_LAST = "unlock_clean_last";
    public static final String LOCK_INTERACTION_LAST = "lock_interaction_last";
    public static final String FIRST_LAUNCH = "first_launch";

    public static final String ADS_ENABLED = "ads_enabled";
    public static final String SLOT_CLICKS_PREFIX = "slot_clicks_";
    public static final String DEVICE_ID = "device_id";

    // remote config
    public static final String CHARGE_SCREEN_ON = "charge_screen_on";
    public static final String CHARGE_SCREEN_GAP_S = "charge_screen_gap_s";
    public static final String CHARGE_EXIT_AD_ON = "charge_exit_ad_on";
    public static final String WIFI_SCREEN_ON = "wifi_screen_on";
    public static final String WIFI_SCREEN_GAP_S = "wifi_screen_gap_s";
    public static final String WIFI_EXIT_AD_ON = "wifi_exit_ad_on";
    public static final String PHOTO_SCREEN_ON = "photo_screen_on";
    public static final String PHOTO_SCREEN_GAP_S = "photo_screen_gap_s";
    public static final String PHOTO_EXIT_AD_ON = "photo_exit_ad_on";
    public static final String NOTIFY_AD_ON = "notify_ad_on";
    public static final String NOTIFY_AD_GAP_S = "notify_ad_gap_s";
    public static final String MESSAGE_AD_ON = "message_ad_on";
    public static final String MESSAGE_AD_GAP_S = "message_ad_gap_s";
    public static final String SLOT_INTERVAL_PREFIX = "slot_interval_s_";
    public static final String CLICK_AREA_PREFIX = "click_area_";
    public static final String AD_CACHE_S = "ad_cache_s";
    public static final String INTERSTITIAL_CLOSE_S = "interstitial_close_s";
    public static final String AD_TEST_MODE = "ad_test_mode";
    public static final String AD_APP_PACKAGE = "ad_app_package";
    public static final String FACEBOOK_APP_ID = "facebook_app_id";
    public static final String AD_CACHE_SERVICE = "ad_cache_service";
    public static final String WEATHER_ON = "weather_on";
    public static final String UNLOCK_CLEAN_RULE = "unlock_clean_rule";
    public static final String LOCK_SCREEN_RULE = "lock_screen_rule";
    public static final String APP_CLEAN_RULE = "app_clean_rule";
    public static final String UNLOCK_CLEAN_GAP_S = "unlock_clean_gap_s";
    public static final String UNLOCK_TOAST_S = "unlock_toast_s";
    public static final String INSTALL_AD_ON = "install_ad_on";
    public static final String LOCK_SCREEN_BLOCKED = "lock_screen_blocked";

    // remote-config keys by stored type (the prefixed keys: SLOT_INTERVAL_PREFIX long, CLICK_AREA_PREFIX int)
    public static final String[] CONFIG_BOOLEAN_KEYS = {CHARGE_SCREEN_ON, CHARGE_EXIT_AD_ON, WIFI_SCREEN_ON,
            WIFI_EXIT_AD_ON, PHOTO_SCREEN_ON, PHOTO_EXIT_AD_ON, NOTIFY_AD_ON, MESSAGE_AD_ON, WEATHER_ON,
            INSTALL_AD_ON, LOCK_SCREEN_BLOCKED};
    public static final String[] CONFIG_INT_KEYS = {WIFI_SCREEN_GAP_S, MESSAGE_AD_GAP_S, AD_CACHE_S,
            INTERSTITIAL_CLOSE_S, AD_TEST_MODE, AD_CACHE_SERVICE, UNLOCK_TOAST_S};
    public static final String[] CONFIG_LONG_KEYS = {CHARGE_SCREEN_GAP_S, PHOTO_SCREEN_GAP_S, NOTIFY_AD_GAP_S,
            UNLOCK_CLEAN_GAP_S};
    public static final String[] CONFIG_STRING_KEYS = {AD_APP_PACKAGE, FACEBOOK_APP_ID, UNLOCK_CLEAN_RULE,
            LOCK_SCREEN_RULE, APP_CLEAN_RULE};

    // how long a lock / unlock screen interaction keeps the lock screen back
    private static final long RECENT_WINDOW_MS = 30 * 1000L;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // lock screen switch
    public static void setLockScreenOn(Context context, boolean on) {
        putBoolean(context, LOCK_SCREEN_ON, on);
    }

    public static boolean isLockScreenOn(Context context) {
        return prefs(context).getBoolean(LOCK_SCREEN_ON, false);
    }

    // notification bar switch
    public static void setNotificationBarOn(Context context, boolean on) {
        putBoolean(context, NOTIFICATION_BAR_ON, on);
    }

    public static boolean isNotificationBarOn(Context context) {
        return prefs(context).getBoolean(NOTIFICATION_BAR_ON, false);
    }

    // desktop shortcut switch
    public static void setShortcutOn(Context context, boolean on) {
        putBoolean(context, SHORTCUT_ON, on);
    }

    public static boolean isShortcutOn(Context context) {
        return prefs(context).getBoolean(SHORTCUT_ON, false);
    }

    // unlock clean switch
    public static void setUnlockCleanOn(Context context, boolean on) {
        putBoolean(context, UNLOCK_CLEAN_ON, on);
    }

    public static boolean isUnlockCleanOn(Context context) {
        return prefs(context).getBoolean(UNLOCK_CLEAN_ON, false);
    }

    // app install / uninstall clean switch
    public static void setAppCleanOn(Context context, boolean on) {
        putBoolean(context, APP_CLEAN_ON, on);
    }

    public static boolean isAppCleanOn(Context context) {
        return prefs(context).getBoolean(APP_CLEAN_ON, false);
    }

    // charging screen
    public static void setChargeScreenLastTime(Context context, long time) {
        putLong(context, CHARGE_SCREEN_LAST, time);
    }

    public static long getChargeScreenLastTime(Context context) {
        return prefs(context).getLong(CHARGE_SCREEN_LAST, 0);
    }

    public static boolean isChargeScreenOn(Context context) {
        return prefs(context).getBoolean(CHARGE_SCREEN_ON, false);
    }

    public static long getChargeScreenGapSeconds(Context context) {
        return prefs(context).getLong(CHARGE_SCREEN_GAP_S, 0);
    }

    public static boolean isChargeExitAdOn(Context context) {
        return prefs(context).getBoolean(CHARGE_EXIT_AD_ON, false);
    }

    // wifi screen
    public static void setWifiScreenLastTime(Context context, long time) {
        putLong(context, WIFI_SCREEN_LAST, time);
    }

    public static long getWifiScreenLastTime(Context context) {
        return prefs(context).getLong(WIFI_SCREEN_LAST, 0);
    }

    public static boolean isWifiScreenOn(Context context) {
        return prefs(context).getBoolean(WIFI_SCREEN_ON, false);
    }

    public static int getWifiScreenGapSeconds(Context context) {
        return prefs(context).getInt(WIFI_SCREEN_GAP_S, 0);
    }

    public static boolean isWifiExitAdOn(Context context) {
        return prefs(context).getBoolean(WIFI_EXIT_AD_ON, false);
    }

    // new photo screen
    public static void setPhotoScreenLastTime(Context context, long time) {
        putLong(context, PHOTO_SCREEN_LAST, time);
    }

    public static long getPhotoScreenLastTime(Context context) {
        return prefs(context).getLong(PHOTO_SCREEN_LAST, 0);
    }

    public static boolean isPhotoScreenOn(Context context) {
        return prefs(context).getBoolean(PHOTO_SCREEN_ON, false);
    }

    public static long getPhotoScreenGapSeconds(Context context) {
        return prefs(context).getLong(PHOTO_SCREEN_GAP_S, 0);
    }

    public static boolean isPhotoExitAdOn(Context context) {
        return prefs(context).getBoolean(PHOTO_EXIT_AD_ON, false);
    }

    // notification ad
    public static boolean isNotifyAdOn(Context context) {
        return prefs(context).getBoolean(NOTIFY_AD_ON, false);
    }

    public static long getNotifyAdGapSeconds(Context context) {
        return prefs(context).getLong(NOTIFY_AD_GAP_S, 0);
    }

    // lock screen message ad
    public static void setMessageAdLastTime(Context context, long time) {
        putLong(context, MESSAGE_AD_LAST, time);
    }

    public static long getMessageAdLastTime(Context context) {
        return prefs(context).getLong(MESSAGE_AD_LAST, 0);
    }

    public static boolean isMessageAdOn(Context context) {
        return prefs(context).getBoolean(MESSAGE_AD_ON, false);
    }

    public static int getMessageAdGapSeconds(Context context) {
        return prefs(context).getInt(MESSAGE_AD_GAP_S, 0);
    }

    // unlock clean screen
    public static void setUnlockCleanLastTime(Context context, long time) {
        putLong(context, UNLOCK_CLEAN_LAST, time);
    }

    public static long getUnlockCleanLastTime(Context context) {
        return prefs(context).getLong(UNLOCK_CLEAN_LAST, -1);
    }

    public static long getUnlockCleanGapSeconds(Context context) {
        return prefs(context).getLong(UNLOCK_CLEAN_GAP_S, 0);
    }

    public static int getUnlockToastSeconds(Context context) {
        return prefs(context).getInt(UNLOCK_TOAST_S, 0);
    }

    public static String getUnlockCleanRule(Context context) {
        return prefs(context).getString(UNLOCK_CLEAN_RULE, "");
    }

    // lock screen
    public static void setLockInteractionLastTime(Context context, long time) {
        putLong(context, LOCK_INTERACTION_LAST, time);
    }

    public static boolean isLockInteractionRecent(Context context) {
        long time = prefs(context).getLong(LOCK_INTERACTION_LAST, 0);
        return time > 0 && System.currentTimeMillis() - time < RECENT_WINDOW_MS;
    }

    public static String getLockScreenRule(Context context) {
        return prefs(context).getString(LOCK_SCREEN_RULE, "");
    }

    public static boolean isLockScreenBlocked(Context context) {
        return prefs(context).getBoolean(LOCK_SCREEN_BLOCKED, false);
    }

    // install / uninstall clean screen
    public static String getAppCleanRule(Context context) {
        return prefs(context).getString(APP_CLEAN_RULE, "");
    }

    public static boolean isInstallAdOn(Context context) {
        return prefs(context).getBoolean(INSTALL_AD_ON, false);
    }

    // app start
    public static void setFirstLaunchTime(Context context, long time) {
        putLong(context, FIRST_LAUNCH, time);
    }

    public static long getFirstLaunchTime(Context context) {
        return prefs(context).getLong(FIRST_LAUNCH, 0);
    }

    public static void setAdsEnabled(Context context, boolean enabled) {
        putBoolean(context, ADS_ENABLED, enabled);
    }

    public static String getAdAppPackage(Context context) {
        return prefs(context).getString(AD_APP_PACKAGE, context.getPackageName());
    }

    public static String getFacebookAppId(Context context) {
        return prefs(context).getString(FACEBOOK_APP_ID, "");
    }

    public static String getDeviceId(Context context) {
        String id = prefs(context).getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }

    public static int getAdCacheService(Context context) {
        return prefs(context).getInt(AD_CACHE_SERVICE, 0);
    }

    public static boolean isWeatherOn(Context context) {
        return prefs(context).getBoolean(WEATHER_ON, false);
    }

    // ads
    public static void incrementSlotClicks(int source) {
        SharedPreferences preferences = prefs(ColdCleanApplication.appContext);
        String key = SLOT_CLICKS_PREFIX + source;
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    public static long getSlotIntervalSeconds(Context context, int index) {
        return prefs(context).getLong(SLOT_INTERVAL_PREFIX + index, 0);
    }

    public static int getClickArea(Context context, int slotType) {
        return prefs(context).getInt(CLICK_AREA_PREFIX + slotType, 0);
    }

    public static int getAdCacheSeconds(Context context) {
        return prefs(context).getInt(AD_CACHE_S, 3600);
    }

    public static int getInterstitialCloseSeconds(Context context) {
        return prefs(context).getInt(INTERSTITIAL_CLOSE_S, 0);
    }

    public static int getAdTestMode(Context context) {
        return prefs(context).getInt(AD_TEST_MODE, 0);
    }
}
