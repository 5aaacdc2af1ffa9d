package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.DesCipher;

import java.util.HashSet;
import java.util.Set;

public class AdPrefsStore {
    public static final String primaryKey = DesCipher.decrypt("");
    public static final String secondaryKey = DesCipher.decrypt("");
    public static final String tertiaryKey = DesCipher.decrypt("");
    public static final String quaternaryKey = DesCipher.decrypt("");
    private static final String prefsName = DesCipher.decrypt("");
    public static final String lastShownKey = DesCipher.decrypt("");
    private static final String shownIdsKey = DesCipher.decrypt("");

    public static boolean hasShownId(Context context, String priceId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> savedIds = preferences.getStringSet(shownIdsKey, null);
        if (savedIds == null || savedIds.size() <= 0) {
            return false;
        }
        for (String id : savedIds) {
            if (priceId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    public static void addShownId(Context context, String priceId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> savedIds = preferences.getStringSet(shownIdsKey, null);
        if (savedIds == null) {
            savedIds = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified in place
            savedIds = new HashSet<>(savedIds);
        }
        savedIds.add(priceId);
        preferences.edit().putStringSet(shownIdsKey, savedIds).apply();
    }

    public static synchronized boolean isCooldownExpired(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long lastTime = preferences.getLong(lastShownKey, -1L);
        if ((System.currentTimeMillis() - lastTime) > (30 * 60 * 1000L)) {
            //清除最后执行时间
            preferences.edit().putLong(lastShownKey, 0).commit();
            return true;
        } else {
            return false;
        }
    }

    public static synchronized void markShown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        //记录最后执行时间
        preferences.edit().putLong(lastShownKey, System.currentTimeMillis()).commit();
    }

}
