package com.rensanex.clean.app.perfect.ads.internal.config;

import android.content.Context;

import java.util.Calendar;

public class SessionTimer {

    private static SessionTimer instance = null;

    private SessionTimer() {
    }

    public synchronized static SessionTimer getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    // the current hour of day, 0-23
    public int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
