/*
 * Each start schedules one wake-up broadcast to ColdAlarmReceiver six hours ahead and then stops
 * the service.
 */
package com.rensanex.clean.app.perfect.desktp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotificationBgService extends Service {
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours.
     */
    private static final long INTERVAL = 6 * 60 * 60 * 1000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
        // new start replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, ColdAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, pendingIntent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
