/*
 * Table of string constants used as preference file names, preference keys, event keys, intent
 * actions and extras. ColdCleanSupportService reads SUPPORT_PREFS_NAME and
 * EVENT_SUPPORT_SERVICE_CREATE, and ColdQuickFinishActivity returns EVENT_QUICK_FINISH. Each value
 * comes from DesCipher.decrypt when the class is first initialized. Several names are aliases that
 * reuse an earlier field's String instead of calling decrypt again.
 */
package com.rensanex.clean.app.perfect.common;

import com.DesCipher;

public class PrefKeys {

    /**
     * A field set by a method call is not a compile-time constant. It is computed once, during
     * class initialization in declaration order. Callers read it at run time instead of having it
     * inlined, and it cannot serve as a switch case label. If any decrypt call throws,
     * initialization fails with ExceptionInInitializerError, and every later use of PrefKeys
     * throws NoClassDefFoundError.
     */
    public static final String KEY_A = DesCipher.decrypt("");

    public static final String KEY_B = DesCipher.decrypt("");

    public static final String KEY_C = DesCipher.decrypt("");

    public static final String KEY_D = DesCipher.decrypt("");

    /** Preferences file used by the support service */
    public static final String SUPPORT_PREFS_NAME = DesCipher.decrypt("");

    public static final String KEY_F = DesCipher.decrypt("");

    public static final String KEY_G = DesCipher.decrypt("");

    public static final String KEY_H = DesCipher.decrypt("");

    public static final String KEY_I = DesCipher.decrypt("");

    public static final String KEY_J = DesCipher.decrypt("");

    public static final String KEY_K = DesCipher.decrypt("");

    public static final String KEY_L = DesCipher.decrypt("");

    public static final String EVENT_INSTALL_AD_SHOW = DesCipher.decrypt("");

    public static final String KEY_N = DesCipher.decrypt("");

    public static final String KEY_O = DesCipher.decrypt("");

    public static final String KEY_P = DesCipher.decrypt("");

    public static final String EVENT_APP_CLEAN_SHOW = DesCipher.decrypt("");

    public static final String EVENT_APP_CLEAN_DIALOG_CLICK = DesCipher.decrypt("");

    public static final String KEY_S = DesCipher.decrypt("");

    public static final String KEY_T = DesCipher.decrypt("");

    public static final String KEY_U = DesCipher.decrypt("");

    public static final String EVENT_SETTINGS_SHOW = DesCipher.decrypt("");

    public static final String EVENT_LOCK_SWITCH_CLICK = DesCipher.decrypt("");

    public static final String KEY_X = DesCipher.decrypt("");

    public static final String KEY_Y = DesCipher.decrypt("");

    public static final String KEY_Z = DesCipher.decrypt("");

    public static final String KEY_UPPER_A = DesCipher.decrypt("");

    public static final String KEY_UPPER_B = DesCipher.decrypt("");

    public static final String KEY_UPPER_C = DesCipher.decrypt("");

    public static final String KEY_UPPER_D = DesCipher.decrypt("");

    public static final String KEY_UPPER_E = DesCipher.decrypt("");

    public static final String KEY_UPPER_F = DesCipher.decrypt("");

    public static final String KEY_UPPER_G = DesCipher.decrypt("");

    public static final String KEY_UPPER_H = DesCipher.decrypt("");

    /** Analytics event sent when the support service is created */
    public static final String EVENT_SUPPORT_SERVICE_CREATE = DesCipher.decrypt("");

    public static final String KEY_UPPER_J = DesCipher.decrypt("");

    public static final String KEY_UPPER_K = DesCipher.decrypt("");

    public static final String KEY_UPPER_L = DesCipher.decrypt("");

    public static final String KEY_UPPER_M = DesCipher.decrypt("");

    public static final String KEY_UPPER_N = DesCipher.decrypt("");

    public static final String KEY_UPPER_O = DesCipher.decrypt("");

    public static final String KEY_UPPER_P = DesCipher.decrypt("");

    public static final String KEY_UPPER_Q = DesCipher.decrypt("");

    public static final String KEY_UPPER_R = DesCipher.decrypt("");

    public static final String KEY_UPPER_S = DesCipher.decrypt("");

    /** Event key of the quick clean finish screen */
    public static final String EVENT_QUICK_FINISH = DesCipher.decrypt("");

    public static final String KEY_UPPER_U = DesCipher.decrypt("");

    public static final String KEY_UPPER_V = DesCipher.decrypt("");

    public static final String KEY_UPPER_W = DesCipher.decrypt("");

    public static final String KEY_UPPER_X = DesCipher.decrypt("");

    public static final String KEY_UPPER_Y = DesCipher.decrypt("");

    public static final String KEY_UPPER_Z = DesCipher.decrypt("");

    public static final String KEY_AA = DesCipher.decrypt("");

    public static final String KEY_AB = DesCipher.decrypt("");

    public static final String KEY_AC = DesCipher.decrypt("");

    public static final String KEY_AD = DesCipher.decrypt("");

    public static final String KEY_AE = DesCipher.decrypt("");

    public static final String EVENT_ACTIVITY_REPORT = DesCipher.decrypt("");

    /**
     * ACTION_LAUNCH_PENDING reuses this exact String object, so an action compared under either
     * name matches the other.
     */
    public static final String ACTION_LAUNCH_FROM_LOCK = DesCipher.decrypt("");

    /**
     * Must stay below ACTION_LAUNCH_FROM_LOCK. Static initializers run in textual order, and
     * naming that field before its declaration is an illegal forward reference.
     */
    public static final String ACTION_LAUNCH_PENDING = ACTION_LAUNCH_FROM_LOCK;

    /**
     * EXTRA_PENDING_INTENT is the same String, so an extra written under one name is read back
     * under the other.
     */
    public static final String EXTRA_LAUNCH_INTENT = DesCipher.decrypt("");

    public static final String EXTRA_PENDING_INTENT = EXTRA_LAUNCH_INTENT;

    /**
     * PREF_NAME is the same String, so a lookup keyed by either name reaches the same entry.
     */
    public static final String PREFS_NAME = DesCipher.decrypt("");

    public static final String PREF_NAME = PREFS_NAME;

    public static final String SHORTCUT_NAME = DesCipher.decrypt("");

    public static final String APP_MANAGER_EVENT = DesCipher.decrypt("");

    public static final String EVENT_BOOST_OPEN = DesCipher.decrypt("");

    public static final String EVENT_CLEAN_CLICK = DesCipher.decrypt("");

    public static final String EVENT_CLEAN_START = DesCipher.decrypt("");

    public static final String EVENT_FIRST_SOURCE_BOOST = DesCipher.decrypt("");

    public static final String EVENT_FIRST_SOURCE_HOME = DesCipher.decrypt("");

    public static final String EVENT_FIRST_SOURCE_JUNK = DesCipher.decrypt("");

    public static final String EVENT_FIRST_SOURCE_MAIN = DesCipher.decrypt("");

    public static final String EVENT_ID = DesCipher.decrypt("");

    public static final String EVENT_LAUNCH_NEXT = DesCipher.decrypt("");

    public static final String EVENT_LAUNCH_NEXT_SHOWN = DesCipher.decrypt("");

    public static final String EVENT_LAUNCH_OPEN = DesCipher.decrypt("");

    public static final String EVENT_LOCK_SCREEN_REQUESTED = DesCipher.decrypt("");

    public static final String EVENT_LOCK_SCREEN_SHOWN = DesCipher.decrypt("");

    public static final String EVENT_OTHER_SOURCE = DesCipher.decrypt("");

    public static final String EVENT_SECOND_SOURCE_BOOST = DesCipher.decrypt("");

    public static final String EVENT_SECOND_SOURCE_JUNK = DesCipher.decrypt("");

    public static final String EVENT_SECOND_SOURCE_MAIN = DesCipher.decrypt("");

    public static final String EVENT_SPEEDUP_CLICK = DesCipher.decrypt("");

    public static final String EVENT_TOAST_CLICK = DesCipher.decrypt("");

    public static final String EVENT_TOAST_SHOW = DesCipher.decrypt("");

    public static final String EVENT_TOAST_SWIPE = DesCipher.decrypt("");

    public static final String EVENT_UNLOCK_CLEAN = DesCipher.decrypt("");

    public static final String EVENT_UNLOCK_FINISH = DesCipher.decrypt("");

    public static final String LOCK_EXIT_DISABLE_CLICK = DesCipher.decrypt("");

    public static final String LOCK_EXIT_SHOW = DesCipher.decrypt("");

    public static final String LOCK_START_OK_CLICK = DesCipher.decrypt("");

    public static final String LOCK_START_SHOW = DesCipher.decrypt("");

    public static final String PHONE_BOOST_FINISH_KEY = DesCipher.decrypt("");

    public static final String JUNK_CLEAN_FINISH_KEY = DesCipher.decrypt("");

    public static final String UNINSTALL_CLICK_EVENT = DesCipher.decrypt("");
}
