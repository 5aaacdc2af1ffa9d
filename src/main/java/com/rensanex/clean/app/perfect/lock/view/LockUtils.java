/*
 * Reports whether the device has a screen lock and whether the keyguard is showing right now. The
 * lock check reads the pattern-lock setting and, from Jelly Bean on, also KeyguardManager's
 * secure-keyguard check. syncLockState stores that result in the default shared preferences under
 * a fixed key, writing only when it changed. It then turns the lock-screen option in AdPrefs on
 * when there is no lock and off when there is one.
 */
package com.rensanex.clean.app.perfect.lock.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

public class LockUtils {
    private static final String TAG = LockUtils.class.getSimpleName();
    private static final String prefKey = DesCipher.decrypt("");

    public static boolean isLockEnabled(Context context) {

        // isKeyguardSecure is only available from Jelly Bean, so older releases rely on the
        // pattern setting alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternLockEnabled(context) || hasSecureKeyguard(context);
        }

        return isPatternLockEnabled(context);
    }

    public static void syncLockState(Context context) {
        boolean lockEnabled = isLockEnabled(context);

        boolean lockEnabledPref = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false);
        if (lockEnabledPref != lockEnabled) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefKey, lockEnabled).apply();
        }
        if(lockEnabled){
            AdPrefs.setLockScreenOn(context,false);
        }else {
            AdPrefs.setLockScreenOn(context,true);
        }
    }

    public static boolean isKeyguardLocked(Context context){
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardLocked;

        // KeyguardManager.isKeyguardLocked arrived in Jelly Bean; older releases use
        // inKeyguardRestrictedInputMode instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyguardLocked = km.isKeyguardLocked();
        }
        else{
            keyguardLocked = km.inKeyguardRestrictedInputMode();
        }

        return keyguardLocked;
    }

    private static boolean isPatternLockEnabled(Context context) {
        boolean patternLockEnabled = false;

        ContentResolver cr = context.getContentResolver();

        try {
            // Only the value 1 counts as enabled; if the setting is missing, the exception is
            // logged and the result stays false.
            int lockPatternEnabled = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            patternLockEnabled = lockPatternEnabled == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return patternLockEnabled;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean hasSecureKeyguard(Context context) {

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        return km.isKeyguardSecure();
    }
}
