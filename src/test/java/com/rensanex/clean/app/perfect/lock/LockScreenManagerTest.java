/*
 * Exercises the lock-screen overlay that LockScreenManager shows, reached through its static
 * instance and findView. setUp resets the manager's static state, turns the overlay and the
 * preference on, shows it and idles the main looper so its views are attached and laid out. The
 * tests cover the turn-off menu and confirm dialog, a shortcut's launch-request broadcast, the
 * horizontal slide threshold and the pager swipe. Each checks the static shown flag and, where
 * relevant, the last broadcast sent; tearDown dismisses whatever instance is left.
 */
package com.rensanex.clean.app.perfect.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The lock-screen overlay: its turn-off menu, its shortcuts and its slide to dismiss. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // instance and shown are static and survive between tests, so they are cleared before each
        // show.
        LockScreenManager.instance = null;
        LockScreenManager.shown = false;
        LockScreenManager.setEnabled(true);
        AdPrefs.setLockScreenOn(app, true);
        LockScreenManager.show(app, "");
        // Idling lets the posted window add and layout run, so views have a width and are
        // attached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LockScreenManager.instance.dismiss();
    }

    private View view(int id) {
        return LockScreenManager.getInstance().findView(id);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Robolectric records every broadcast sent, so the newest one is the last in the list;
        // null when none was sent.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void turnOffMenuSwitchesTheLockScreenOff() {
        assertTrue(LockScreenManager.shown);
        assertTrue(view(R.id.hour_minute).isAttachedToWindow());
        // The turn-off entry stays hidden until the menu action is clicked.
        assertEquals(View.GONE, view(R.id.tv_turnoff).getVisibility());

        view(R.id.hiding_action).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_turnoff).getVisibility());
        view(R.id.tv_turnoff).performClick();
        assertEquals(View.GONE, view(R.id.tv_turnoff).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.dialog_container).getVisibility());
        // "Not now" only closes the dialog; the overlay stays up and the preference stays on.
        view(R.id.ll_not_now).performClick();
        assertEquals(View.GONE, view(R.id.dialog_container).getVisibility());
        assertTrue(LockScreenManager.shown);
        assertTrue(AdPrefs.isLockScreenOn(app));

        view(R.id.hiding_action).performClick();
        view(R.id.tv_turnoff).performClick();
        // "Disable" both clears the preference and dismisses the overlay.
        view(R.id.tv_disable).performClick();
        assertFalse(AdPrefs.isLockScreenOn(app));
        assertFalse(LockScreenManager.shown);
        assertEquals(View.GONE, view(R.id.dialog_container).getVisibility());
        // the unlock broadcast goes out under ScreenEventManager.unlockAction, a hidden ""
        assertEquals(ScreenEventManager.unlockAction, lastBroadcast().getAction());
    }

    @Test
    public void shortcutSendsItsLaunchRequestAndDismisses() {
        // A hub is built so that a receiver exists for the launch request; release in finally
        // unregisters it even when an assertion fails.
        ScreenEventManager hub = ScreenEventManager.getInstance(Robolectric.buildService(ColdCleanSupportService.class).get());
        try {
            view(R.id.speed).performClick();
            assertTrue(LockScreenManager.dismissed);
            assertFalse(LockScreenManager.shown);
            Intent request = lastBroadcast();
            assertEquals(PrefKeys.ACTION_LAUNCH_FROM_LOCK, request.getAction());
            Intent launch = request.getParcelableExtra(PrefKeys.EXTRA_LAUNCH_INTENT);
            assertNotNull(launch);
            assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
            // NEW_TASK is set because the launch will be started from outside an activity.
            assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Clicking a shortcut stamps the lock-interaction time, which ScreenEventManagerTest
            // shows also holds back the unlock clean.
            assertTrue(AdPrefs.isLockInteractionRecent(app));

            shadowOf(Looper.getMainLooper()).idle();
            // the request's action is a hidden "", which the hub takes in its call-state
            // branch before its launch branch, so nothing is launched
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            hub.release();
        }
    }

    @Test
    public void slideDismissesOnlyPastAThirdOfTheWidth() {
        View background = view(R.id.background);
        int width = background.getWidth();
        // A zero width would mean layout never ran, making the thresholds below meaningless.
        assertTrue(width > 0);

        // A quarter of the width is under the third needed, so the view springs back to scrollX 0
        // and stays shown.
        drag(background, width / 4);
        assertTrue(LockScreenManager.shown);
        assertEquals(0, background.getScrollX());
        // A leftward drag of half the width does not dismiss, so only rightward slides count.
        drag(background, -width / 2);
        assertTrue(LockScreenManager.shown);
        // Two fifths of the width passes the one-third mark, so the overlay goes.
        drag(background, width * 2 / 5);
        assertFalse(LockScreenManager.shown);
    }

    @Test
    public void swipeToTheBlankPageDismissesAndSendsTheUnlockBroadcast() {
        ViewPager pager = (ViewPager) view(R.id.hour_minute).getRootView().findViewById(R.id.container);
        // The pager opens on page 1. Moving to page 0 dismisses the overlay, sends the unlock
        // broadcast and puts the pager back on page 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertFalse(LockScreenManager.shown);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ScreenEventManager.unlockAction, lastBroadcast().getAction());
    }

    private static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        // The drag starts near the edge opposite its direction, so the finger stays inside the
        // view for the whole move.
        float x = dx > 0 ? 5 : view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, 300, 0));
        if (dx > 0) {
            // While dragging right the content follows the finger, shown as a negative scrollX
            // equal to the distance moved.
            assertEquals(-dx, view.getScrollX());
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 300, 0));
    }
}
