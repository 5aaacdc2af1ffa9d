/*
 * Drives ScreenEventManager through real broadcasts on the Robolectric application. setUp writes
 * the preferences that turn the lock screen and unlock clean on with rule mode 2. The helpers send
 * one action, advance main-looper time, then read the overlay's static shown flag, the next
 * started activity or the window manager's views. The tests cover the screen-on and
 * power-connected rules, outgoing calls, and the gap and suppression checks on unlock. tearDown
 * releases the hub and dismisses any overlay so receivers and statics do not leak into the next
 * test.
 */
package com.rensanex.clean.app.perfect.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockCleanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** The screen-event hub: the lock-screen rule on screen on / power connected, and the unlock clean after unlock. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEventManagerTest {
    private Application app;
    private ScreenEventManager hub;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LockScreenManager's static state survives between tests, so it is reset before each one.
        LockScreenManager.instance = null;
        LockScreenManager.shown = false;
        LockScreenManager.setEnabled(true);
        // the user's lock-screen and unlock-clean switches on, both rules "always" (mode 2)
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.LOCK_SCREEN_ON, true).putString(AdPrefs.LOCK_SCREEN_RULE, "20000")
                .putBoolean(AdPrefs.UNLOCK_CLEAN_ON, true).putString(AdPrefs.UNLOCK_CLEAN_RULE, "20000").commit();
    }

    @After
    public void tearDown() {
        if (hub != null) {
            // Releasing unregisters the hub's receivers; without it a later test's broadcasts
            // would reach two hubs.
            hub.release();
        }
        if (LockScreenManager.instance != null) {
            LockScreenManager.instance.dismiss();
        }
        LockScreenManager.setEnabled(true);
    }

    private void startHubAlone() {
        // The service is built but never created, so only the hub is set up, without the service's
        // own startup.
        hub = ScreenEventManager.getInstance(Robolectric.buildService(ColdCleanSupportService.class).get());
    }

    private boolean overlayAfter(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean shown = LockScreenManager.shown;
        if (shown) {
            // Dismissing here leaves each call starting from no overlay, so calls can be chained
            // within a test.
            LockScreenManager.instance.dismiss();
        }
        return shown;
    }

    private Intent activityAfterUnlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // 3.1 s of main-looper time lets a delayed unlock start run before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean toastShowing() {
        WindowManager wm = app.getSystemService(WindowManager.class);
        // The toast is a window added straight to the WindowManager, so it is found among the
        // shadow's views by its tip text id.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_tip_content) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screenOnShowsOverlay_slideDismisses_unlockOpensUnlockClean() {
        ServiceController<ColdCleanSupportService> service = Robolectric.buildService(ColdCleanSupportService.class);
        // ColdCleanSupportService:79 unboxes a preference AppUtils.getPreference can't find (hidden names),
        // right after :73 has made the hub
        assertThrows(NullPointerException.class, service::create);
        hub = ScreenEventManager.getInstance(service.get());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // At 400 ms the overlay is not up yet but by 600 ms it is, so it appears after a delay in
        // that range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(LockScreenManager.shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(LockScreenManager.shown);
        View clock = LockScreenManager.getInstance().findView(R.id.hour_minute);
        assertTrue(clock.isAttachedToWindow());

        View background = LockScreenManager.getInstance().findView(R.id.background);
        long t = SystemClock.uptimeMillis();
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // Half the width is past the one-third dismiss threshold that LockScreenManagerTest
        // checks.
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + background.getWidth() / 2, 300, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + background.getWidth() / 2, 300, 0));
        assertFalse(LockScreenManager.shown);
        // Detaching the views happens on a later main-looper pass, so the looper is idled before
        // checking the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clock.isAttachedToWindow());

        Intent started = activityAfterUnlock();
        assertEquals(UnLockCleanActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOnFollowsTheLockScreenRuleAndSwitch() {
        startHubAlone();
        // An empty rule reads as mode 0, which never shows the overlay.
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, "").commit();
        assertFalse("mode 0", overlayAfter(Intent.ACTION_SCREEN_ON));
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, "20000").putBoolean(AdPrefs.LOCK_SCREEN_ON, false).commit();
        assertFalse("switch off", overlayAfter(Intent.ACTION_SCREEN_ON));
        // The block flag stops the overlay even with the switch on and mode 2.
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.LOCK_SCREEN_ON, true).putBoolean(AdPrefs.LOCK_SCREEN_BLOCKED, true).commit();
        assertFalse("blocked", overlayAfter(Intent.ACTION_SCREEN_ON));
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.LOCK_SCREEN_BLOCKED, false).commit();
        assertTrue(overlayAfter(Intent.ACTION_SCREEN_ON));

        // mode 1: only with a network, and inside the hour window (one digit each; a window taking in this hour and the next)
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The first digit is the mode. Before 9 o'clock the window runs from 0 to 9, otherwise
        // from 9 to 0. Either way it takes in the current hour, as the later true result shows.
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, hour < 9 ? "10900" : "19000").commit();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse("no network", overlayAfter(Intent.ACTION_SCREEN_ON));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(overlayAfter(Intent.ACTION_SCREEN_ON));
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, "15500").commit();
        // Start and end hour both 5 give an empty window, so no overlay whatever the hour.
        assertFalse("empty window", overlayAfter(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void powerConnectedShowsOverlayOnlyOverTheLauncher() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "Home";
        // The launcher is registered as the home resolver, so the hub can tell its process from
        // others.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        startHubAlone();

        // With another app's process listed ahead of the launcher, power connected shows nothing;
        // with the launcher alone it shows the overlay. The second argument is a pid.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.example.game", 2, null),
                new ActivityManager.RunningAppProcessInfo("com.example.launcher", 3, null)));
        assertFalse(overlayAfter(Intent.ACTION_POWER_CONNECTED));
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.example.launcher", 3, null)));
        assertTrue(overlayAfter(Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void outgoingCallTakesTheOverlayDownAndKeepsItDown() {
        startHubAlone();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LockScreenManager.shown);
        // An outgoing call dismisses the overlay and also keeps later screen-on events from
        // showing it again.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LockScreenManager.shown);
        assertFalse(overlayAfter(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void unlockCleanFollowsItsRuleGapAndSuppression() {
        startHubAlone();
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.UNLOCK_CLEAN_ON, false).commit();
        assertNull("switch off", activityAfterUnlock());
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.UNLOCK_CLEAN_ON, true).putString(AdPrefs.UNLOCK_CLEAN_RULE, "").commit();
        assertNull("mode 0", activityAfterUnlock());
        // A 3600 s gap with the last clean 60 s ago is still inside the gap, so no start.
        AdPrefs.prefs(app).edit().putString(AdPrefs.UNLOCK_CLEAN_RULE, "20000").putLong(AdPrefs.UNLOCK_CLEAN_GAP_S, 3600)
                .putLong(AdPrefs.UNLOCK_CLEAN_LAST, System.currentTimeMillis() - 60 * 1000L).commit();
        assertNull("within the gap", activityAfterUnlock());
        // 3601 s ago is just past the gap, leaving only the interaction stamp to hold it back.
        AdPrefs.prefs(app).edit().putLong(AdPrefs.UNLOCK_CLEAN_LAST, System.currentTimeMillis() - 3601 * 1000L).commit();
        AdPrefs.setLockInteractionLastTime(app, System.currentTimeMillis());
        assertNull("just after a lock-screen action", activityAfterUnlock());
        AdPrefs.setLockInteractionLastTime(app, 0);
        // A showing overlay holds the unlock clean back; once it is dismissed the clean starts.
        LockScreenManager.show(app, "");
        assertNull("while the overlay shows", activityAfterUnlock());
        LockScreenManager.instance.dismiss();
        assertEquals(UnLockCleanActivity.class.getName(), activityAfterUnlock().getComponent().getClassName());

        // toast seconds set: the unlock toast window instead of the activity
        AdPrefs.prefs(app).edit().putInt(AdPrefs.UNLOCK_TOAST_S, 2).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(toastShowing());
        // Four more seconds outlast the 2 s toast, so its window is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(toastShowing());
    }
}
