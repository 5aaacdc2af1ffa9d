/*
 * Keeps ad state in one private SharedPreferences file: a set of blocked placement ids and the
 * start time of a cooldown. isBlockedId reads the set and addBlockedId writes a widened copy back.
 * startCooldown stores the current time, and isCooldownExpired compares it against a thirty-minute
 * window and resets it to zero once the window has passed. The public event-name constants serve
 * as analytics keys; the renderers here pass shownEvent to AnalyticsReporter.reportFlagged.
 */
package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.DesCipher;

import java.util.HashSet;
import java.util.Set;

public class AdPrefsStore {
    public static final String loadedEvent = DesCipher.decrypt("");
    public static final String errorEvent = DesCipher.decrypt("");
    public static final String shownEvent = DesCipher.decrypt("");
    public static final String clickedEvent = DesCipher.decrypt("");
    private static final String prefsName = DesCipher.decrypt("");
    public static final String cooldownStartKey = DesCipher.decrypt("");
    private static final String blockedIdsKey = DesCipher.decrypt("");

    /**
     * The comparison ignores case, so a stored "AbC" blocks "abc". A missing or empty set returns
     * false before the loop runs. With a non-empty set, a null placementId throws
     * NullPointerException at equalsIgnoreCase.
     */
    public static boolean isBlockedId(Context context, String placementId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> savedIds = preferences.getStringSet(blockedIdsKey, null);
        if (savedIds == null || savedIds.size() <= 0) {
            return false;
        }
        for (String id : savedIds) {
            if (placementId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The set removes duplicates, so adding an id twice stores it once, in the case it was given.
     * apply() writes to disk asynchronously, but the in-memory preferences already hold the new
     * set when this returns.
     */
    public static void addBlockedId(Context context, String placementId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> savedIds = preferences.getStringSet(blockedIdsKey, null);
        if (savedIds == null) {
            savedIds = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified in place
            savedIds = new HashSet<>(savedIds);
        }
        savedIds.add(placementId);
        preferences.edit().putStringSet(blockedIdsKey, savedIds).apply();
    }

    /**
     * The limit is 30 * 60 * 1000 = 1,800,000 ms. With no stored value, lastTime is -1, so the
     * difference is roughly the whole epoch time and the first call returns true. Writing 0 on
     * expiry keeps later calls returning true until startCooldown runs again. The method is
     * synchronized on the class together with startCooldown, so this read-then-write cannot
     * interleave with a new start.
     */
    public static synchronized boolean isCooldownExpired(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long lastTime = preferences.getLong(cooldownStartKey, -1L);
        if ((System.currentTimeMillis() - lastTime) > (30 * 60 * 1000L)) {
            //清除最后执行时间
            preferences.edit().putLong(cooldownStartKey, 0).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * commit() writes synchronously, so a following isCooldownExpired call sees this timestamp.
     */
    public static synchronized void startCooldown(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        //记录最后执行时间
        preferences.edit().putLong(cooldownStartKey, System.currentTimeMillis()).commit();
    }

}
