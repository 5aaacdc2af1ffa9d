/*
 * Reads and writes an int and a long in one private SharedPreferences file whose name and keys
 * come from DesCipher.decrypt. The stored long decides whether a refresh is due.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.DesCipher;

import java.util.Date;

public class SharedPrefsHelper {
    public static int getStoredInt(Context context) {
        return getPrefs(context).getInt(DesCipher.decrypt(""), 0);
    }

    public static void setStoredInt(Context context, int storedInt) {
        SharedPreferences.Editor edit = getPrefsEditor(context);
        edit.putInt(DesCipher.decrypt(""), storedInt);
        // commit writes synchronously before returning.
        edit.commit();
    }

    public static long getStoredLong(Context context) {
        return getPrefs(context).getLong(DesCipher.decrypt(""), 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    // Due when never stored or at least three days have passed
    public static boolean isRefreshDue(Context context) {
        // The stored long is compared with the current time as epoch milliseconds. A default of 0
        // means due. For example, stored 1,000,000,000 and now 1,259,200,000 differ by exactly
        // 259,200,000, so the refresh is due.
        return getStoredLong(context) == 0 || new Date().getTime() - getStoredLong(context) >= 259200000;
    }
}
