/*
 * A started, unbound service that does no work and asks not to be recreated if the system kills
 * it.
 */
package com.rensanex.clean.app.perfect.ads.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ColdWeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
