package com.rensanex.clean.app.perfect.ads.internal.otherapp;

import android.content.Context;

public class ForegroundAppMonitor {
    public static final String FILE = "foreground_app";
    public static final String KEY_CHECK_LAST = "foreground_check_last";

    public static void recordCheckTime(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putLong(KEY_CHECK_LAST, System.currentTimeMillis()).apply();
    }
}
