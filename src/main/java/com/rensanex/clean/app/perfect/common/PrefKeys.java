package com.rensanex.clean.app.perfect.common;

import com.DesCipher;

public class PrefKeys {

    public static final String KEY_A = DesCipher.decrypt("");

    public static final String KEY_B = DesCipher.decrypt("");

    public static final String KEY_C = DesCipher.decrypt("");

    public static final String KEY_D = DesCipher.decrypt("");

    /** Preferences file used by the support service */
    public static final String KEY_E = DesCipher.decrypt("");

    public static final String KEY_F = DesCipher.decrypt("");

    public static final String KEY_G = DesCipher.decrypt("");

    public static final String KEY_H = DesCipher.decrypt("");

    public static final String KEY_I = DesCipher.decrypt("");

    public static final String KEY_J = DesCipher.decrypt("");

    public static final String KEY_K = DesCipher.decrypt("");

    public static final String KEY_L = DesCipher.decrypt("");

    public static final String KEY_M = DesCipher.decrypt("");

    public static final String KEY_N = DesCipher.decrypt("");

    public static final String KEY_O = DesCipher.decrypt("");

    public static final String KEY_P = DesCipher.decrypt("");

    public static final String KEY_Q = DesCipher.decrypt("");

    public static final String KEY_R = DesCipher.decrypt("");

    public static final String KEY_S = DesCipher.decrypt("");

    public static final String KEY_T = DesCipher.decrypt("");

    public static final String KEY_U = DesCipher.decrypt("");

    public static final String KEY_V = DesCipher.decrypt("");

    public static final String KEY_W = DesCipher.decrypt("");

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
}
