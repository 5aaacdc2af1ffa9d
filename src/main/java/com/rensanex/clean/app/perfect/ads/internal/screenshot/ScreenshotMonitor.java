/*
 * A process-wide singleton that registers one ContentObserver on the external image store,
 * including descendant URIs, and removes it again. start and stop are synchronized and both check
 * the observer field. Repeated starts are therefore ignored, and stop before start does nothing;
 * after stop, start can register again.
 */
package com.rensanex.clean.app.perfect.ads.internal.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ScreenshotMonitor {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ScreenshotMonitor instance = null;

    private Context context;
    private ContentObserver observer;

    private ScreenshotMonitor() {
    }

    public synchronized static ScreenshotMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenshotMonitor();
        }
        return instance;
    }

    // Watches the image store for new pictures; nothing in the app acts on a screenshot.
    public synchronized void start(Context context) {
        if (observer != null) {
            return;
        }
        // Keeps the application context, so the registration does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
            }
        };
        this.context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void stop() {
        if (observer == null) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(observer);
        observer = null;
        context = null;
    }
}
