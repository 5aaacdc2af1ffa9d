package com.rensanex.clean.app.perfect.ads.internal.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.Logger;

public class ColdChargeReceiver extends BroadcastReceiver {

    public static final String TAG = DesCipher.decrypt("");

    private void launchActivity(Context context, final String secret) {
        if (shouldLaunchCharge(context, 1)) {
            Intent chargeIntent = new Intent(context, ColdChargeActivity.class);
            chargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chargeIntent);

            AdPrefs.setChargeScreenLastTime(context, System.currentTimeMillis());
        }
    }

    // True when enabled and the configured number of seconds has passed since the last launch.
    private boolean shouldLaunchCharge(Context context, int type) {
        boolean launch = false;
        boolean chargeScreenOn = AdPrefs.isChargeScreenOn(context);
        Logger.logError(TAG, DesCipher.decrypt("") + chargeScreenOn);
        if (chargeScreenOn) {
            long intervalSeconds = AdPrefs.getChargeScreenGapSeconds(context);
            long timestamp = System.currentTimeMillis();
            long lastLaunch = AdPrefs.getChargeScreenLastTime(context);
            if (timestamp - lastLaunch > intervalSeconds * 1000L) {
                launch = true;
            }
        }
        return launch;

    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            Logger.logError(TAG, DesCipher.decrypt(""));
            Handler mainThread = new Handler(Looper.myLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    launchActivity(context, "");
                }
            });
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            Logger.logError(TAG, DesCipher.decrypt(""));
        }
    }
}
