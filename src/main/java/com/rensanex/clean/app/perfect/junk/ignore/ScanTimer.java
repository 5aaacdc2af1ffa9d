/*
 * Keeps a displayed battery temperature in ColdCleanApplication.temperature. It is fed by one
 * background reading at start-up and by broadcasts for a registered action. Both sources reach
 * updateLevel through the static ColdCleanLocalService.scanTimer reference rather than their
 * owner, so nothing is updated while that reference is null. lastLevel and lastRemaining are
 * static and shared by all instances, and lastRefreshTime decides whether a fresh reading replaces
 * the stored level. The receiver also sets paused from a second intent extra.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.event.ProgressHolder;
import com.rensanex.clean.app.perfect.common.util.BatteryTemperature;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import org.greenrobot.eventbus.EventBus;

public final class ScanTimer {

    private static ScanTimer instance = null;
    private ColdCleanLocalService service;
    /**
     * Zero until a mode 1 or 2 update, so a mode 0 update before then takes the reading as it is.
     */
    private long lastRefreshTime;
    private long lastCheckTime;
    private static int lastLevel;
    private static int lastRemaining;
    private boolean paused = false;
    private final int refreshInterval = 900000; // 15 minutes in ms

    private final BroadcastReceiver receiver;

    private ScanTimer(ColdCleanLocalService service) {
        this.receiver = new ActionReceiver(this);
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction(DesCipher.decrypt(""));
        this.service.registerReceiver(this.receiver, filter);
        Thread thread = new Thread(new RefreshTask(this));
        thread.start();
    }

    public static ScanTimer getInstance(ColdCleanLocalService service) {
        return instance != null ? instance : (instance = new ScanTimer(service));
    }

    /**
     * Passes a decrement of 0, so modes 1 to 3 change nothing when the stored value is already
     * set.
     */
    private final void update(int level, int mode) {
        this.updateLevel(level, mode, 0);
    }

    private final void updateLevel(int level, int mode, int decrement) {
        switch (mode) {
            case 0: {
                // Example: with lastLevel 35 inside the 15-minute window, a reading of 38 shows
                // 34, 33 or 32, while a reading of 33 shows 33.
                if (System.currentTimeMillis() - this.lastRefreshTime > refreshInterval) {
                    lastLevel = level;
                    ColdCleanApplication.temperature = lastLevel;
                } else if (level > lastLevel) {
                    // Math.random()*10 is in [0, 10), modulo 3 gives [0, 3), and adding 1 then
                    // truncating yields 1, 2 or 3.
                    double diff = (Math.random() * 10.0 % 3.0) + 1;
                    ColdCleanApplication.temperature = lastLevel - (int) diff;
                } else {
                    ColdCleanApplication.temperature = level;
                }
                break;
            }
            case 1:
            case 2: {
                // A stored level of 0 counts as unset and is replaced by the reading minus the
                // decrement.
                if (lastLevel != 0) {
                    lastLevel -= decrement;
                } else {
                    lastLevel = level - decrement;
                }
                ColdCleanApplication.temperature = lastLevel;
                // With no break after this case, modes 1 and 2 also run case 3 and update
                // lastRemaining and lastCheckTime.
                this.lastRefreshTime = System.currentTimeMillis();
            }
            case 3: {
                // As with lastLevel, 0 counts as unset.
                if (lastRemaining != 0) {
                    lastRemaining -= decrement;
                } else {
                    lastRemaining = level - decrement;
                }
                this.lastCheckTime = System.currentTimeMillis();
                break;
            }
        }
    }

    final class RefreshTask implements Runnable {

        final ScanTimer owner;

        RefreshTask(ScanTimer scanTimer) {
            this.owner = scanTimer;
        }

        @Override
        public final void run() {
            // Runs once per thread start, reading the temperature and applying it as a mode 0
            // update.
            if (ColdCleanLocalService.scanTimer != null) {
                int temp = BatteryTemperature.getTemperature(this.owner.service.getApplicationContext());
                ColdCleanLocalService.scanTimer.update(temp, 0);
            }
        }
    }

    final class ActionReceiver extends BroadcastReceiver {

        final ScanTimer owner;

        ActionReceiver(ScanTimer scanTimer) {
            this.owner = scanTimer;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (DesCipher.decrypt("").equals(intent.getAction())) {
                int temperature = intent.getIntExtra(DesCipher.decrypt(""), 0);
                if (temperature > 0) {
                    // Readings above 100 are divided by 10 until they fit: 315 becomes 31, and
                    // 1234 becomes 123 and then 12.
                    while (temperature > 100) {
                        temperature /= 10;
                    }
                }
                // A zero reading, or one equal to ColdCleanApplication.batteryTemperature, changes
                // nothing. Otherwise a mode 1 update runs, and a ProgressHolder carries both the
                // reading and the displayed temperature.
                if (temperature != 0 && ColdCleanApplication.batteryTemperature != temperature) {
                    if (ColdCleanLocalService.scanTimer != null) {
                        ColdCleanLocalService.scanTimer.update(temperature, 1);
                        ProgressHolder progress = new ProgressHolder(temperature);
                        progress.setProgress(ColdCleanApplication.temperature);
                        EventBus.getDefault().post(progress);
                    }
                }
                // The second extra defaults to 1; values 1 and 2 set paused and return, and any
                // other value clears it.
                int level = intent.getIntExtra(DesCipher.decrypt(""), 1);
                switch (level) {
                    case 1:
                    case 2: {
                        this.owner.paused = true;
                        return;
                    }
                }
                this.owner.paused = false;
            }
        }
    }
}
