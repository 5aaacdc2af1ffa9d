/*
 * Covers ColdCleanSupportService and the notification bar that CleanNotificationManager posts
 * under id 10002. setUp clears the manager's static instance and drains services queued during app
 * start, so each test starts empty. createService expects onCreate to throw a NullPointerException
 * and returns the controller anyway. The bar appears after about 500 ms of looper time. shownBar
 * applies the bar's RemoteViews into real views, so tests can read texts and click buttons. Tests
 * toggle the bar through AdPrefs and setEnabled and check it after each step.
 */
package com.rensanex.clean.app.perfect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.ads.internal.weather.ColdWeatherService;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.rensanex.clean.app.perfect.main.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The support service and the notification bar it hosts (CleanNotificationManager). */
@RunWith(RobolectricTestRunner.class)
public class ColdCleanSupportServiceTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // the bar's manager is a static that outlives the test's application
        Field instance = CleanNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next use build a new manager bound to this test's
        // application.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Drops services started during app setup, so the next read belongs to the service under
        // test.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the app start asked for
        }
    }

    /** Creates the service as the system does; its onCreate stops at the hidden preference type. */
    private ServiceController<ColdCleanSupportService> createService() {
        ServiceController<ColdCleanSupportService> controller =
                Robolectric.buildService(ColdCleanSupportService.class);
        // AppUtils.getPreference answers null (hidden class names), unboxed in ColdCleanSupportService.onCreate
        assertThrows(NullPointerException.class, controller::create);
        return controller;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View shownBar() {
        // Fails the test at once if the bar was never posted.
        Notification bar = shadowOf(nm).getNotification(10002);
        assertNotNull("no notification bar", bar);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout; clicks on the
        // result fire the bar's pending intents.
        return bar.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void createStartsAdServicesAndShowsBarThenStopsAtHiddenPreference() {
        AdPrefs.setNotificationBarOn(app, true);
        // Both switches on, so creation should start the ad cache service and then the weather
        // service, in that order.
        AdPrefs.prefs(app).edit().putInt(AdPrefs.AD_CACHE_SERVICE, 1).putBoolean(AdPrefs.WEATHER_ON, true).commit();

        ServiceController<ColdCleanSupportService> controller = createService();

        assertEquals(GgCacheService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ColdWeatherService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the stop comes before the EventBus registration, so no FlagHolder of the settings switch reaches it
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        // Nothing is posted synchronously during create; the bar only shows up once the looper has
        // run.
        assertNull(shadowOf(nm).getNotification(10002));

        idle(500);
        Notification bar = shadowOf(nm).getNotification(10002);
        assertNotNull(bar);
        assertEquals(R.layout.notification_bar, bar.contentView.getLayoutId());
        // The ongoing flag keeps the bar from being swiped away.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.junk_clean),
                ((TextView) shownBar().findViewById(R.id.optimize_text)).getText().toString());
    }

    @Test
    public void barButtonsOpenTheLauncherAndCloseButtonDividesByZero() {
        AdPrefs.setNotificationBarOn(app, true);
        createService();
        idle(500);
        View bar = shownBar();

        // Parallel arrays: button i is expected to carry target name i.
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_app_manage, R.id.liner_rubbish_clean};
        String[] targets = {"ColdMainActivity", "PhoneBActivity", "ColdAppManagerActivity", "JunkCActivity"};
        Intent boost = null;
        for (int i = 0; i < buttons.length; i++) {
            bar.findViewById(buttons[i]).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
            // Masked so other flags on the intent don't affect the check; both NEW_TASK and
            // CLEAR_TASK must be set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    open.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // source and target go under the same hidden key: the target's name is what is left
            assertEquals(targets[i], open.getStringExtra(""));
            if (i == 1) {
                // Keeps the boost button's intent, index 1, to run through StartActivity below.
                boost = open;
            }
        }

        // the launcher reads source and target under the one key and routes to the main screen
        StartActivity start = Robolectric.buildActivity(StartActivity.class, boost).setup().get();
        // 3 s covers StartActivity's delay before it opens the next screen.
        idle(3000);
        assertEquals(ColdMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // the close broadcast's action is hidden, "" — the receiver's battery branch divides by zero
        // (CleanNotificationManager.ActionReceiver), so the bar stays and its switch stays on
        bar.findViewById(R.id.notification_close).performClick();
        // Delivering the close broadcast is expected to throw ArithmeticException; afterwards, the
        // bar and its switch are checked to be unchanged.
        assertThrows(ArithmeticException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertNotNull(shadowOf(nm).getNotification(10002));
        assertTrue(AdPrefs.isNotificationBarOn(app));
    }

    @Test
    public void barFollowsItsSwitchAndGoesWithTheService() {
        ServiceController<ColdCleanSupportService> controller = createService();
        ColdCleanSupportService service = controller.get();
        idle(500);
        assertNull("bar shown with its switch off", shadowOf(nm).getNotification(10002));

        // setEnabled(true) alone shows nothing while the stored switch is off.
        service.setEnabled(true);
        idle(500);
        assertNull("bar shown with its switch off", shadowOf(nm).getNotification(10002));

        AdPrefs.setNotificationBarOn(app, true);
        service.setEnabled(true);
        idle(500);
        assertNotNull(shadowOf(nm).getNotification(10002));

        // Disabling removes the bar at once, with no idle needed.
        service.setEnabled(false);
        assertNull(shadowOf(nm).getNotification(10002));

        // Re-enabling after a removal posts the bar again on the same schedule.
        service.setEnabled(true);
        idle(500);
        assertNotNull(shadowOf(nm).getNotification(10002));

        // destroying the service removes the bar and its receiver: the hidden-action broadcast then
        // reaches no battery branch
        controller.destroy();
        assertNull(shadowOf(nm).getNotification(10002));
        // After destroy, this broadcast must be delivered without throwing; idle would rethrow
        // anything a receiver threw.
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
