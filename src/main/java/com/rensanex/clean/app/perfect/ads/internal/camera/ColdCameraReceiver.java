package com.rensanex.clean.app.perfect.ads.internal.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.Logger;

public class ColdCameraReceiver extends BroadcastReceiver {

    private static String TAG = DesCipher.decrypt("");

    // True when enabled and the configured number of seconds has passed since the last launch.
    private boolean shouldLaunchCamera(Context context, String secrect) {
        boolean launch = false;
        boolean photoScreenOn = AdPrefs.isPhotoScreenOn(context);
        Logger.logError(TAG, DesCipher.decrypt("") + photoScreenOn);
        if (photoScreenOn) {
            long intervalSeconds = AdPrefs.getPhotoScreenGapSeconds(context);
            long timestamp = System.currentTimeMillis();
            long lastLaunch = AdPrefs.getPhotoScreenLastTime(context);
            Logger.logError(TAG, DesCipher.decrypt("") + intervalSeconds);

            if (timestamp - lastLaunch > intervalSeconds * 1000L) {
                launch = true;
            }
        }
        return launch;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.logError(TAG, DesCipher.decrypt(""));

        if (shouldLaunchCamera(context, DesCipher.decrypt(""))) {
            final Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor == null) {
                return;
            }
            final String path;
            try {
                int column = cursor.getColumnIndex(DesCipher.decrypt(""));
                if (!cursor.moveToFirst() || column < 0) {
                    return;
                }
                path = cursor.getString(column);
            } finally {
                cursor.close();
            }
            Logger.logError(TAG, DesCipher.decrypt("") + path);
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    final Intent camIntent = new Intent(context, ColdCameraActivity.class);
                    camIntent.putExtra(DesCipher.decrypt(""), path);
                    camIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(camIntent);

                    AdPrefs.setPhotoScreenLastTime(context, System.currentTimeMillis());
                }
            });
        }
    }
}
