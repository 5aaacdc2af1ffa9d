/*
 * Background service that builds shared app state. onCreate registers a PackageChangeReceiver,
 * then starts three threads that fill fields concurrently: CacheLoader builds the package-label
 * map and sets ready, JunkLoader fetches the whitelist, cleaner, timer and boost singletons, and
 * ForegroundLoader fetches the scanner. Getters that use those fields can run before the threads
 * finish, so callers should check ready or hasScanner first. onStart registers with EventBus and
 * moves the service to the foreground, and onDestroy undoes the registrations.
 */
package com.rensanex.clean.app.perfect.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.boost.bean.BoostManager;
import com.rensanex.clean.app.perfect.common.event.BoostEmptyStub;
import com.rensanex.clean.app.perfect.common.event.LocalServiceCreatedEvent;
import com.rensanex.clean.app.perfect.common.event.JunkEmptyStub;
import com.rensanex.clean.app.perfect.common.event.PlaceholderBean;
import com.rensanex.clean.app.perfect.common.event.ScanEmptyStub;
import com.rensanex.clean.app.perfect.common.util.ConfigManager;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.junk.ignore.FileCleaner;
import com.rensanex.clean.app.perfect.junk.ignore.JunkWhitelistManager;
import com.rensanex.clean.app.perfect.junk.ignore.ScanInitializer;
import com.rensanex.clean.app.perfect.junk.ignore.ScanTimer;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColdCleanLocalService extends Service {

    private PackageChangeReceiver receiver;

    private SystemInfoHelper utilHelper;

    /**
     * Package-to-label map, null until CacheLoader assigns it. After that it is a synchronized map
     * that PackageChangeReceiver edits from broadcast callbacks.
     */
    public Map cacheMap;

    public ScanInitializer scanner;

    private Thread loaderThread;
    private Thread startThread;

    public FileCleaner fileCleaner;

    private JunkWhitelistManager whitelistManager;

    private Timer timer;

    public static ScanTimer scanTimer;

    /**
     * Created in onCreate as a CopyOnWriteArraySet, so callers can iterate the set returned by
     * getPackageNames while it is being cleared or added to.
     */
    public Set packageSet;

    private ColdCleanApplication app;

    /**
     * whitelistManager is assigned on the JunkLoader thread, so this must not run before that
     * thread has set it.
     */
    public Set<String> getWhitelist() {
        return whitelistManager.loadRestoredPackages();
    }

    public boolean isReady() {
        return ready;
    }

    private BoostManager boostManager;
    public Set getPackageNames() {
        return refreshPackageNames();
    }

    public boolean hasScanner() {
        return (scanner == null) ? false : scanner.isReady();
    }

    /**
     * Rebuilds packageSet in place and returns the same shared set, not a copy. The set is emptied
     * first only when the application's start time is 0; otherwise entries accumulate, and
     * duplicates collapse. Example: set {a, b} and ignore list [b, c] give {b, c} when the start
     * time is 0, and {a, b, c} for any other start time.
     */
    public Set refreshPackageNames() {
        ArrayList retval = new ArrayList();
        List<String> userIgnoreList = whitelistManager.getUserIgnoreList();
        if (((ColdCleanApplication) getApplication()).getStartTime()
                == 0 && packageSet != null) {
                packageSet.clear();
            }
        for (String val : userIgnoreList) {
            packageSet.add(val);
        }
        return packageSet;
    }

    /**
     * Cleared and then set by CacheLoader. PackageChangeReceiver ignores broadcasts while it is
     * false.
     */
    public boolean ready;

    public ConfigManager getConfigManager() {
        return scanner.getLoader();
    }

    public Map getCacheMap() {
        return cacheMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        utilHelper = new SystemInfoHelper(this);
        // The back-reference is set before registration so onReceive can reach cacheMap as soon as
        // broadcasts arrive.
        receiver = new PackageChangeReceiver();
        receiver.service = this;
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(DesCipher.decrypt(""));
        installFilter.addAction(DesCipher.decrypt(""));
        installFilter.addDataScheme(DesCipher.decrypt(""));
        registerReceiver(receiver, installFilter);
        app = (ColdCleanApplication) getApplication();
        app.setLaunched(true);

        packageSet = new CopyOnWriteArraySet();
        // Kept false until CacheLoader finishes, so nothing treats a map that is still being built
        // as ready.
        ready = false;
        // These loader threads run concurrently and finish in no fixed order, so no loader can
        // rely on a field another one sets.
        new Thread(new CacheLoader()).start();
        loaderThread = new Thread(new JunkLoader());
        loaderThread.start();
        startThread = new Thread(new ForegroundLoader(this));
        startThread.start();

        // Guarded because onStart also registers, and EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Thread task = new Thread(new EmptyTask(this));
        task.start();
        app.getPrefs().edit().putBoolean(DesCipher.decrypt(""), false)
                .commit();
        // Posted while the loader threads may still be running, so subscribers cannot assume
        // cacheMap, scanner or the managers are set.
        EventBus.getDefault().post(new LocalServiceCreatedEvent());
    }

    @Override
    public void onDestroy() {

        // The null checks cover a service destroyed before JunkLoader assigned these managers.
        if (boostManager != null) {
            boostManager.unregisterBus();
        }

        if (whitelistManager != null) {
            whitelistManager.destroy();
        }

        if (timer != null) {
            timer.cancel();
        }

        unregisterReceiver(receiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(PlaceholderBean event) {
    }

    class EmptyTask implements Runnable {
        public ColdCleanLocalService service;

        EmptyTask(ColdCleanLocalService service) {
            this.service = service;
        }

        public final void run() {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkEmptyStub event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BoostEmptyStub event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanEmptyStub event) {

    }

    /**
     * Reached through the base onStartCommand on each start request. Reusing id 10001 replaces the
     * earlier foreground notification instead of adding another.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        startForeground(10001, new Notification(R.drawable.courgar_shield_icon_trans,
                DesCipher.decrypt(""),
                System.currentTimeMillis()));
    }

    /**
     * Builds the label map off the main thread. ready turns true only after cacheMap is assigned.
     */
    class CacheLoader implements Runnable {
        public final void run() {
            ready = false;
            SystemInfoHelper helper = new SystemInfoHelper(ColdCleanLocalService.this);
            cacheMap = Collections.synchronizedMap(helper.getInstalledAppLabels());
            ready = true;
        }
    }

    class JunkLoader implements Runnable {
        public final void run() {
            whitelistManager = JunkWhitelistManager.getInstance(ColdCleanLocalService.this);
            whitelistManager.register();

            fileCleaner = FileCleaner.getInstance(ColdCleanLocalService.this);
            scanTimer = ScanTimer.getInstance(ColdCleanLocalService.this);

            boostManager = BoostManager.getInstance(ColdCleanLocalService.this);
            boostManager.registerBus();
        }
    }

    /**
     * The base implementation ignores the flags value passed here. It calls onStart and returns a
     * sticky result, so the system restarts the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (ColdCleanApplication) getApplication();
        return super.onStartCommand(intent, 1, startId);
    }

    class ForegroundLoader implements Runnable {
        public ColdCleanLocalService service;

        ForegroundLoader(ColdCleanLocalService service) {
            this.service = service;
        }

        public final void run() {
            scanner = ScanInitializer.getInstance(service);
        }
    }
}
