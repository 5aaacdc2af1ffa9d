/*
 * Application entry point. On creation it publishes itself and its context through static fields
 * and loads ad configuration in the main process only. It then sets up the Umeng, Google Analytics
 * and Facebook SDKs, records the first launch time and starts two background services. Other code
 * reads shared state through the static fields and getters here, including the running-process
 * list, the white set and the lazily built analytics tracker.
 */
package com.rensanex.clean.app.perfect.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.AppCtx;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.init.AdsInitializer;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.config.ConfigFetcher;
import com.rensanex.clean.app.perfect.ads.internal.config.ConfigLoader;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.WebLinks;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.event.ProcessEmptyStub;
import com.rensanex.clean.app.perfect.common.util.AppDetail;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.common.util.LocationContextHolder;
import com.rensanex.clean.app.perfect.desktp.NotificationBgService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColdCleanApplication extends MultiDexApplication {

    public static final String prefSuffix = DesCipher.decrypt("");
    public static final String PREF_APP_RECORDS = DesCipher.decrypt("");
    /**
     * Built in onCreate from the application context and the package name stored by AdPrefs, then
     * passed to the Facebook SDK calls there.
     */
    public static AppCtx appInstance;
    public static int counter = 0;
    public static Context appContext;
    public static boolean appFlag;
    public static ColdCleanApplication instance;
    public static String temperaturePath;
    public static int temperature;
    public static int batteryTemperature;
    /**
     * Reset to null on every process start in onCreate.
     */
    public static ArrayList<RunningProcessBean> runningProcesses;
    public static String facebookAppId;

    private long startTime;
    private Map<String, List<AppDetail>> processMap;
    private HashSet whiteSet;
    private Set cachedSet;
    private boolean running;
    private Tracker tracker;
    private boolean launched;
    private long firstDelay = 0;
    private long lastDelay = 0;
    private long timeout = 3000;

    public static ColdCleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * If no location is stored yet, the remote config is fetched first and the loader refresh
     * waits 500 ms; otherwise the loader refreshes at once. In both cases the ads-enabled
     * preference is then set to false and the installed packages are cached.
     */
    private static void initAds(final Context context) {
        LocationInfoBean bean = new LocationInfoBean(context);
        if (FormatUtils.isEmpty(bean.readLocation())) {
            ConfigFetcher.getInstance(context).fetchConfig();
            // new Handler() binds to the calling thread's looper; onCreate runs on the main
            // thread, which has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigLoader.getInstance(context, context.getApplicationContext()
                            .getClass().getSimpleName()).refresh();
                }
            }, 500);
        } else {
            ConfigLoader.getInstance(context, context.getApplicationContext()
                    .getClass().getSimpleName()).refresh();
        }
        AdPrefs.setAdsEnabled(context, false);
        AppUtils.cacheInstalledPackages(context);
    }

    /**
     * Posts a new ProcessEmptyStub to the default EventBus for any registered subscriber.
     */
    public static void postEvent() {
        EventBus.getDefault().post(new ProcessEmptyStub());
    }

    private void startServices() {
        startService(new Intent(appContext, ColdCleanSupportService.class));
        startService(new Intent(appContext, NotificationBgService.class));
    }

    private void initAnalytics() {
        // NoClassDefFoundError is caught so that missing Umeng classes only log a stack trace
        // instead of crashing onCreate.
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void handleList(List list) {
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * MultiDex.install runs here, before onCreate, so that classes in secondary dex files can be
     * loaded.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            return firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public SharedPreferences getPrefs() {
        // Private preferences file named after the package plus a suffix from DesCipher.decrypt.
        return getSharedPreferences(getAppContext().getPackageName() + DesCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    public Map<String, List<AppDetail>> getProcessMap() {
        return this.processMap;
    }

    public HashSet getWhiteSet() {
        // Created on first call, so callers never get null.
        if (this.whiteSet == null) {
            this.whiteSet = new HashSet();
        }
        return this.whiteSet;
    }

    public Set getCachedSet() {
        return this.cachedSet;
    }

    /**
     * Synchronized so that concurrent callers build at most one tracker. The tracker is created
     * only when AppUtils.isPackageNameMatch() is true; otherwise the field stays null and later
     * calls try again. Hits are dispatched locally every 1800 seconds (30 minutes).
     */
    public synchronized Tracker getTracker() {
        if ((this.tracker == null) && (AppUtils.isPackageNameMatch())) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);
            this.tracker = analytics.newTracker(WebLinks.TRACKING_ID);
            this.tracker.enableAdvertisingIdCollection(true);
            this.tracker.enableAutoActivityTracking(true);
            this.tracker.enableExceptionReporting(true);
        }
        return this.tracker;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        appInstance = AppCtx.newInstance(getApplicationContext(), AdPrefs.getAdAppPackage(getApplicationContext()));
        facebookAppId = AdPrefs.getFacebookAppId(getApplicationContext());
        // Ads are only initialised in the main process
        if (AppUtils.getCurrentProcessName(appContext).equalsIgnoreCase(AppUtils.getPackageName())) {
            initAds(appContext);
        }
        appFlag = false;
        runningProcesses = null;
        initAnalytics();
        LocationContextHolder.init(this);
        // Called only to create the tracker early; the result is ignored.
        getTracker();
        FacebookSdk.sdkInitializen(appInstance, AdPrefs.getFacebookAppId(appContext));
        AppEventsLogger.activateApp(appInstance);
        AdsInitializer.initialize(this);
        // Zero means no launch time has been stored yet, so the first value is written once and
        // kept on later starts.
        if (AdPrefs.getFirstLaunchTime(appContext) == 0) {
            AdPrefs.setFirstLaunchTime(appContext, System.currentTimeMillis());
        }
        startServices();
    }

    public synchronized void sendScreenView(String screenName) {
        // getTracker can return null, and then no hit is sent.
        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
