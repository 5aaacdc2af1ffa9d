/*
 * Drives StartActivity under Robolectric from three kinds of launch: the notification intent built
 * by notificationIntent, the package's launcher intent, and a launcher start followed by a second
 * intent. Each test builds the activity with setup(), then moves the main looper's clock by hand
 * with idleFor, so the delayed routing runs only when the test lets time pass. Started services
 * and activities are read back, oldest first, from the application shadow. setUp empties the
 * recorded service starts, so the queue holds only what the current test's activity starts.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash: what it shows and asks for, and where it routes after its delay. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // getNextStartedService takes the oldest recorded start, so the queue must be empty before
        // the activity runs for the ordered service checks to see the splash's own starts first.
        shadowOf(app).clearStartedServices();
    }

    /** The intent the notification bar's junk-clean button sends (CleanNotificationManager.bindActivityClick). */
    private Intent notificationIntent() {
        Intent intent = new Intent(app, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        intent.putExtra(DesCipher.decrypt(""), JunkCActivity.class.getSimpleName());
        return intent;
    }

    @Test
    public void notificationLaunchShowsVersionAsksForServicesAndRoutesAfterDelay() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so everything StartActivity
        // does in those callbacks, including starting its services, has happened before the first
        // assertion.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, notificationIntent()).setup().get();

        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // This guards the next check: an empty version name would equal an empty TextView and
        // prove nothing.
        assertFalse(versionName.isEmpty());
        assertEquals(versionName, ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_private_policy_confirm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_button).getVisibility());
        // Services come out in start order, so this pair also checks that the support service is
        // started before the local one.
        assertEquals(ColdCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ColdCleanLocalService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The routing waits between 2900 and 3100 ms: 2900 ms of looper time starts nothing, and a
        // further 200 ms, 3100 in all, does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("routed before its delay", shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent routed = shadowOf(app).getNextStartedActivity();
        // The source and the target travel under the same hidden key: the target is not honoured.
        assertEquals(ColdMainActivity.class.getName(), routed.getComponent().getClassName());
        // Routing also calls finish on the splash.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRoutesAtOnceAndTheDelayedTaskThenDoesNothing() {
        // This is the package's own launcher intent, as a home-screen tap would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        // Back routes at once instead of waiting out the delay; idle() runs only what is due now,
        // so the start checked next cannot come from the timer.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ColdMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Four seconds carry the clock well past the delayed task's time, and no second start
        // shows that task did nothing once back had routed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewLaunchWhileRunningTakesThePlaceOfTheFirst() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).setup();

        Intent fromNotification = notificationIntent();
        // newIntent delivers the second intent to the running instance, and the next check shows
        // it became the activity's current intent.
        controller.newIntent(fromNotification);
        assertSame(fromNotification, controller.get().getIntent());

        // Three seconds after setup, with the notification intent in place, the route is still the
        // main screen, the same as a direct notification launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ColdMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutFeatureOnStopsTheSplashAtTheHiddenPreferenceType() {
        // The assertion just after checks that the flag written through AdPrefs is the one
        // AdSwitchHelper reads, so the launch below takes the shortcut branch.
        AdPrefs.setShortcutOn(app, true);
        assertTrue(AdSwitchHelper.isShortcutOn(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        // AppUtils.getPreference returns null for every type: createShortcutOnce unboxes it.
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(StartActivity.class, launch).setup());
        // The support service start is recorded before the exception, so it comes earlier in the
        // launch than the step that throws; the empty broadcast list shows no broadcast went out
        // first.
        assertEquals(ColdCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
