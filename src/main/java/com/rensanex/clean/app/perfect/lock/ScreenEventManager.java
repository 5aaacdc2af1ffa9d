/*
 * Keeps one instance per process, bound to ColdCleanSupportService. It listens to screen, power,
 * call and unlock broadcasts through screenReceiver, and to call state through PhoneStateWatcher.
 * A screen-on event, or a power-connected event while the launcher is in front, may show
 * LockScreenManager after 500 ms. An unlock event launches a stored StartActivity request and may
 * show the unlock-clean page after 3 s. Both paths follow an AdFrequencyBean rule: mode 0 never
 * shows, mode 1 depends on network and an hour window, and other modes depend on an on/off
 * preference. getInstance registers everything, and release must run before a new instance is
 * built.
 */
package com.rensanex.clean.app.perfect.lock;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.AdFrequencyBean;
import com.rensanex.clean.app.perfect.ads.internal.config.SessionTimer;
import com.rensanex.clean.app.perfect.ads.internal.otherapp.ForegroundAppMonitor;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.lock.view.LockUtils;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockCleanActivity;
import com.rensanex.clean.app.perfect.lock.unlock.UnlockToast;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class ScreenEventManager {
    private static final String TAG = ScreenEventManager.class.getSimpleName();

    /**
     * Added to the filter in the constructor and handled like ACTION_USER_PRESENT, except that it
     * does not set canLaunch back to true.
     */
    public static final String unlockAction = DesCipher.decrypt("");

    private static ScreenEventManager instance = null;

    /**
     * False from screen-off until the next ACTION_USER_PRESENT. While the lock feature is on, it
     * holds back the pending launch and the unlock check.
     */
    private boolean canLaunch = true;
    /**
     * Refreshed from AdPrefs.isLockScreenBlocked on each screen-on and power-connected event; when
     * true, the lock screen is skipped.
     */
    private boolean isLocked;
    /**
     * Set from the extras of four decrypted-action broadcasts; a value of false triggers the
     * package-prefixed broadcast.
     */
    private boolean keyguardVisible = true;
    /**
     * Follows PhoneStateWatcher: true while ringing or off-hook, and false when idle.
     */
    private boolean inCall = false;
    /**
     * Mirrors the most recent screen-on or screen-off broadcast.
     */
    private boolean screenOn = true;
    /**
     * Only ever holds a StartActivity intent accepted from ACTION_LAUNCH_PENDING; it is cleared
     * after it starts.
     */
    private Intent pendingIntent;
    private TelephonyManager telephonyManager;
    private ColdCleanSupportService service;
    /**
     * The packages of all home-screen activities, queried again on each power-connected event.
     */
    private List<String> homePackages;

    /**
     * The receiver and phone listener fields are initialised before this body runs, because Java
     * runs field initialisers first, so both exist when they are registered here.
     */
    private ScreenEventManager(ColdCleanSupportService service) {
        this.service = service;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(unlockAction);
        intentFilter.addAction(PrefKeys.ACTION_LAUNCH_PENDING);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addAction(DesCipher.decrypt(""));

        // The highest priority puts this receiver first when these actions are sent as ordered
        // broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);

        // No handler is given, so onReceive runs on the main thread and its new Handler() posts go
        // to the main looper.
        this.service.registerReceiver(screenReceiver, intentFilter);

        telephonyManager = (TelephonyManager) this.service.getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        homePackages = queryHomePackages();
    }

    /**
     * Not synchronized. Only the first call uses its service argument; later calls return the
     * existing instance until release clears it.
     */
    public static ScreenEventManager getInstance(ColdCleanSupportService service) {
        if (instance != null) {
            return instance;
        }

        instance = new ScreenEventManager(service);
        return instance;
    }

    /**
     * True when any of three holds: a recent lock interaction, a locked keyguard, or a lock screen
     * already shown. When true, showUnlockScreen does nothing.
     */
    public static boolean isLockSuppressed(Context context) {
        return AdPrefs.isLockInteractionRecent(context) || LockUtils.isKeyguardLocked(context) || LockScreenManager.shown;
    }

    /**
     * Collects the package of every activity that answers ACTION_MAIN with CATEGORY_HOME. A
     * package with several such activities appears more than once, which contains() tolerates.
     */
    private List<String> queryHomePackages() {
        List<String> names = new ArrayList<>();

        PackageManager pm = service.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfos) {
            names.add(info.activityInfo.packageName);
        }

        return names;
    }

    /**
     * Does nothing without a pending intent. With the lock feature on it also needs canLaunch;
     * with it off, it launches at once.
     */
    private void launchPendingIfAllowed(Context context) {
        if (pendingIntent != null) {
            if (LockUtils.isLockEnabled(context)) {
                if (canLaunch) {
                    launchPendingIntent(context);
                }
            } else {
                launchPendingIntent(context);
            }
        }
    }

    /**
     * Stamps the interaction time before starting the intent, then clears it so that a later
     * unlock or launch broadcast cannot start it twice.
     */
    private void launchPendingIntent(Context context) {
        AdPrefs.setLockInteractionLastTime(context, System.currentTimeMillis());

        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * Mode 0 shows nothing. Mode 1 ignores the on/off preference, needs network and a start hour
     * different from the end hour, and checks the hour 3 s later. Any other mode posts the page
     * after 3 s, but only when the preference is on.
     */
    private void scheduleUnlockCheck(final Context context) {
        boolean show = AdPrefs.isUnlockCleanOn(context);
        String rule = AdPrefs.getUnlockCleanRule(context);
        AdFrequencyBean bean = new AdFrequencyBean(rule);
        if (bean.mode != 0) {
            if (bean.mode == 1) {
                if (AppUtils.isNetworkAvailable(context)) {
                    final int startHour = bean.startHour;
                    final int endHour = bean.endHour;
                    if (startHour != endHour) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The hour is read when the runnable runs, not when the unlock
                                // happened.
                                int slot = SessionTimer.getInstance(context).getHourOfDay();
                                // the allowed period may wrap past midnight
                                if (endHour >= startHour) {
                                    // Inclusive at both ends: with start 8 and end 20, the page
                                    // shows from hour 8 through hour 20.
                                    if (slot >= startHour && slot <= endHour) {
                                        showUnlockScreen(context);
                                    }
                                } else {
                                    // A wrapped window, for example start 22 and end 6: hours 22,
                                    // 23 and 0 to 6 show, while hour 12 does not.
                                    if (slot >= startHour && slot <= 24 || slot >= 0 && slot <= endHour) {
                                        showUnlockScreen(context);
                                    }
                                }
                            }
                        }, 3000);
                    }
                }
            } else if (show) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Failures while showing are printed and swallowed, so the main-thread
                        // callback does not throw.
                        try {
                            showUnlockScreen(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }

        }
    }

    /**
     * Clears instance first so the next getInstance builds a fresh manager, then stops call-state
     * updates.
     */
    public void release() {
        instance = null;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second release is caught here.
        try {
            this.service.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the enclosing instance, so its manager field is this ScreenEventManager itself.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateWatcher(ScreenEventManager.this);

    class PhoneStateWatcher extends PhoneStateListener {
        final ScreenEventManager manager;

        PhoneStateWatcher(ScreenEventManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    manager.inCall = true;
                    // Ringing also sends a broadcast whose action is the app's package name
                    // followed by a decrypted suffix.
                    Intent broadcast = new Intent(ColdCleanApplication.getAppContext().getPackageName() + DesCipher.decrypt(""));
                    manager.service.sendBroadcast(broadcast);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    manager.inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    manager.inCall = false;
                    break;
            }
        }
    }

    /**
     * Its manager is the enclosing instance, so bare fields such as canLaunch and fields reached
     * through manager are the same fields.
     */
    private final BroadcastReceiver screenReceiver = new ScreenEventReceiver(ScreenEventManager.this);

    class ScreenEventReceiver extends BroadcastReceiver {
        final ScreenEventManager manager;

        ScreenEventReceiver(final ScreenEventManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            // The checks run in this order, and at most one branch handles a given intent.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // Starting an outgoing call turns the lock screen off.
                LockScreenManager.setEnabled(false);
            } else if (DesCipher.decrypt("").equals(action)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                // Off-hook and ringing turn the lock screen off, and idle turns it back on; other
                // states leave it unchanged.
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LockScreenManager.setEnabled(false);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        LockScreenManager.setEnabled(true);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        LockScreenManager.setEnabled(false);
                        break;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                manager.screenOn = true;
                // A blocked lock screen ends screen-on handling here.
                isLocked = AdPrefs.isLockScreenBlocked(context);
                if (!isLocked) {
                    boolean show = AdPrefs.isLockScreenOn(context);
                    String rule = AdPrefs.getLockScreenRule(context);
                    AdFrequencyBean bean = new AdFrequencyBean(rule);
                    // The same gating as scheduleUnlockCheck, but with a 500 ms delay and
                    // LockScreenManager.show as the action.
                    if (bean.mode != 0) {
                        if (bean.mode == 1) {
                            if (AppUtils.isNetworkAvailable(context)) {
                                final int startHour = bean.startHour;
                                final int endHour = bean.endHour;
                                if (startHour != endHour) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The hour is checked when the runnable runs; the
                                            // window is inclusive and may wrap past midnight.
                                            int slot = SessionTimer.getInstance(context).getHourOfDay();
                                            if (endHour >= startHour) {
                                                if (slot >= startHour && slot <= endHour) {
                                                    LockScreenManager.show(context, action);
                                                }
                                            } else {
                                                // For example, with start 23 and end 2, hours 23, 0,
                                                // 1 and 2 pass.
                                                if (slot >= startHour && slot <= 24 || slot >= 0 && slot <= endHour) {
                                                    LockScreenManager.show(context, action);
                                                }
                                            }
                                        }
                                    }, 500);
                                }
                            }
                        } else if (show) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LockScreenManager.show(context, action);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                boolean show = AdPrefs.isLockScreenOn(context);
                String rule = AdPrefs.getLockScreenRule(context);
                AdFrequencyBean bean = new AdFrequencyBean(rule);
                isLocked = AdPrefs.isLockScreenBlocked(context);
                if (!isLocked) {
                    // Queried again so that launchers installed since construction are recognised.
                    homePackages = queryHomePackages();
                    // only when the launcher is in front
                    if (isHomeForeground()) {
                        // From here the mode logic matches the screen-on branch.
                        if (bean.mode != 0) {
                            if (bean.mode == 1) {
                                if (AppUtils.isNetworkAvailable(context)) {
                                    final int startHour = bean.startHour;
                                    final int endHour = bean.endHour;
                                    if (startHour != endHour) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int slot = SessionTimer.getInstance(context).getHourOfDay();
                                                if (endHour >= startHour) {
                                                    if (slot >= startHour && slot <= endHour) {
                                                        LockScreenManager.show(context, action);
                                                    }
                                                } else {
                                                    if (slot >= startHour && slot <= 24 || slot >= 0 && slot <= endHour) {
                                                        LockScreenManager.show(context, action);
                                                    }
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            } else if (show) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LockScreenManager.show(context, action);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // When the lock feature is on, this blocks pending launches and unlock checks
                // until ACTION_USER_PRESENT.
                canLaunch = false;
                manager.screenOn = false;
            } else if (action.equals(DesCipher.decrypt(""))) {
                // A missing extra reads as false, so the flag becomes false and the
                // package-prefixed broadcast is sent.
                manager.keyguardVisible = intent.getBooleanExtra(DesCipher.decrypt(""), false);
                if (!manager.keyguardVisible) {
                    Intent broadcast = new Intent(ColdCleanApplication.getAppContext().getPackageName() + DesCipher.decrypt(""));
                    manager.service.sendBroadcast(broadcast);
                }
            } else if (action.equals(DesCipher.decrypt(""))) {
                manager.keyguardVisible = intent.getBooleanExtra(DesCipher.decrypt(""), false);
                if (!manager.keyguardVisible) {
                    Intent broadcast = new Intent(ColdCleanApplication.getAppContext().getPackageName() + DesCipher.decrypt(""));
                    manager.service.sendBroadcast(broadcast);
                }
            } else if (action.equals(DesCipher.decrypt(""))) {
                manager.keyguardVisible = intent.getBooleanExtra(DesCipher.decrypt(""), false);
                if (!manager.keyguardVisible) {
                    Intent broadcast = new Intent(ColdCleanApplication.getAppContext().getPackageName() + DesCipher.decrypt(""));
                    manager.service.sendBroadcast(broadcast);
                }
            } else if (action.equals(DesCipher.decrypt(""))) {
                // The sense is inverted here: an int extra of 0, or a missing one, means visible
                // and sends nothing. Any other value sends the broadcast.
                manager.keyguardVisible = intent.getIntExtra(DesCipher.decrypt(""), 0) == 0;
                if (!manager.keyguardVisible) {
                    Intent broadcast = new Intent(ColdCleanApplication.getAppContext().getPackageName() + DesCipher.decrypt(""));
                    manager.service.sendBroadcast(broadcast);
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(unlockAction)) {
                Log.e(DesCipher.decrypt(""), DesCipher.decrypt(""));
                // Records the check time for ForegroundAppMonitor on every unlock.
                ForegroundAppMonitor.recordCheckTime(context);

                // Only the system unlock restores canLaunch, and this must happen before
                // launchPendingIfAllowed reads it.
                if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    manager.canLaunch = true;
                }
                manager.launchPendingIfAllowed(context);

                // With the lock feature on, the unlock page is scheduled only when canLaunch
                // holds; otherwise it is always scheduled.
                if (LockUtils.isLockEnabled(context)) {
                    if (manager.canLaunch) {
                        manager.scheduleUnlockCheck(context);
                    }
                } else {
                    manager.scheduleUnlockCheck(context);
                }
            } else if (action.equals(PrefKeys.ACTION_LAUNCH_PENDING)) {
                Intent launch = intent.getParcelableExtra(PrefKeys.EXTRA_PENDING_INTENT);
                // any app can send this broadcast: start only the lock screen's own request (LockScreenManager.openActivity)
                if (launch != null && new ComponentName(context, StartActivity.class).equals(launch.getComponent())) {
                    manager.pendingIntent = launch;
                }
                // Runs even when the new intent was rejected, so an earlier accepted intent may
                // still start here.
                manager.launchPendingIfAllowed(context);
            }
        }
    }

    /**
     * Shows the unlock-clean page at most once per gap, where -1 as the last time means it was
     * never shown. Example: a gap of 1,800 s is 1,800,000 ms, so a page shown 600,000 ms ago
     * blocks this one.
     */
    void showUnlockScreen(Context context) {
        if (!isLockSuppressed(context)) {
            long lastSync = AdPrefs.getUnlockCleanLastTime(context);
            long refreshInterval = AdPrefs.getUnlockCleanGapSeconds(context) * 1000;
            if (lastSync != -1 && System.currentTimeMillis() - lastSync < refreshInterval) {
                return;
            }

            int repeat = AdPrefs.getUnlockToastSeconds(context);
            // A toast time below 1 s opens UnLockCleanActivity instead. NEW_TASK is needed because
            // the context may not be an activity.
            if (repeat < 1) {
                Intent intent = new Intent(context, UnLockCleanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
                context.startActivity(intent);
            } else {
                // Otherwise the toast runs for the stored seconds converted to ms; for example, 5
                // gives 5,000.
                UnlockToast.getInstance(context, 1000 * repeat).show();
            }
        }
    }

    /**
     * From KITKAT_WATCH on, it takes the first running app process and matches its process name
     * against the home package names, which works where the two are equal. Earlier releases match
     * the top task's package instead. Returns false when there is no service or the list is empty.
     */
    public boolean isHomeForeground() {
        boolean foreground = false;

        if (service != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                ActivityManager mActivityManager = (ActivityManager) service.getSystemService(Service.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
                if (processes != null && processes.size() != 0) {
                    ActivityManager.RunningAppProcessInfo info = processes.get(0);
                    foreground = homePackages.contains(info.processName);
                }
            } else {
                ActivityManager mActivityManager = (ActivityManager) service.getSystemService(Service.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
                if (tasks != null && tasks.size() != 0) {
                    foreground = homePackages.contains(tasks.get(0).topActivity.getPackageName());
                }
            }
        }

        return foreground;
    }

}
