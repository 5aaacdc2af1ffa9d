/*
 * Turns each feature's mode into an on/off answer: mode 1 forces the feature on, mode 2 defers to
 * the user's own switch kept in AdPrefs, and any other value means off. The lock-screen,
 * unlock-clean and app-clean modes are parsed from rule strings by AdFrequencyBean. The shortcut
 * and notification-bar modes and the two ad-type flags are plain values in the private ad_switches
 * preferences file.
 */
package com.rensanex.clean.app.perfect.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.AdFrequencyBean;

/**
 * The remote mode of each feature (0 off, 1 on, 2 offered to the user) and whether the feature is on.
 */
public class AdSwitchHelper {

    private static final String FILE = "ad_switches";
    private static final String SHORTCUT_STATE = "shortcut_state";
    private static final String NOTIFICATION_BAR_STATE = "notification_bar_state";
    private static final String AD_TYPE_SIX = "ad_type_six";
    private static final String AD_TYPE_SEVEN = "ad_type_seven";

    private static SharedPreferences prefs(Context context) {
        // Fetched on each call; the platform keeps one SharedPreferences instance per file name,
        // so repeated lookups are cheap.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getLockScreenState(Context context) {
        // The mode is the rule's first field; a rule that is not exactly five characters long,
        // null included, parses to mode 0, so the lock screen then counts as off.
        return new AdFrequencyBean(AdPrefs.getLockScreenRule(context)).mode;
    }

    public static int getShortcutState(Context context) {
        // The default of 2 means that, until a value is stored, the user's own switch decides.
        return prefs(context).getInt(SHORTCUT_STATE, 2);
    }

    public static int getUnlockCleanState(Context context) {
        return new AdFrequencyBean(AdPrefs.getUnlockCleanRule(context)).mode;
    }

    public static int getNotificationBarState(Context context) {
        return prefs(context).getInt(NOTIFICATION_BAR_STATE, 2);
    }

    public static int getAppCleanState(Context context) {
        return new AdFrequencyBean(AdPrefs.getAppCleanRule(context)).mode;
    }

    public static boolean isLockScreenOn(Context context) {
        int state = getLockScreenState(context);
        // For example, mode 2 with the user's lock-screen switch on gives true, while mode 0 gives
        // false whatever the user chose.
        return state == 1 || (state == 2 && AdPrefs.isLockScreenOn(context));
    }

    public static boolean isShortcutOn(Context context) {
        int state = getShortcutState(context);
        return state == 1 || (state == 2 && AdPrefs.isShortcutOn(context));
    }

    public static boolean isNotificationBarOn(Context context) {
        int state = getNotificationBarState(context);
        return state == 1 || (state == 2 && AdPrefs.isNotificationBarOn(context));
    }

    public static boolean isAppCleanOn(Context context) {
        return AdPrefs.isAppCleanOn(context);
    }

    public static boolean isAdTypeSixOn(Context context) {
        // Both ad-type flags default to false, so they stay off until a value is written to the
        // file.
        return prefs(context).getBoolean(AD_TYPE_SIX, false);
    }

    public static boolean isAdTypeSevenOn(Context context) {
        return prefs(context).getBoolean(AD_TYPE_SEVEN, false);
    }
}
