package com.rensanex.clean.app.perfect.ads.external.helper;

import android.util.Log;

public class Logger {
    private static boolean debugEnabled = false;

    public static void logError(String tag, String value) {
        if (isDebugEnabled()) {
            Log.e(tag, value);
        }
    }

    private static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
