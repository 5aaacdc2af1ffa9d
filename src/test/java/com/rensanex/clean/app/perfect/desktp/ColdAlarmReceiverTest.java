/*
 * Follows the reminder chain under Robolectric's shadows. Application start requests
 * NotificationBgService. Starting that service sets an RTC_WAKEUP alarm whose PendingIntent
 * targets ColdAlarmReceiver. Firing the alarm posts notification 12250 and requests the service
 * again. nextRequested drains the started-service queue until it meets a given class. The other
 * two tests call the receiver directly, to check the off switch and the three title and summary
 * pairs.
 */
package com.rensanex.clean.app.perfect.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

/** The reminder: NotificationBgService sets the alarm, ColdAlarmReceiver posts the "clean me" notification. */
@RunWith(RobolectricTestRunner.class)
public class ColdAlarmReceiverTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent nextRequested(Class<?> service) {
        Intent intent;
        // getNextStartedService pops from the queue. Intents before the match are discarded for
        // later calls, and a null return means the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void appStartSetsTheAlarmWhichPostsTheCleanNotification() throws Exception {
        // The switch has to be on before the alarm fires, or the receiver posts nothing, as the
        // second test shows.
        AdPrefs.setNotificationBarOn(app, true);
        Intent request = nextRequested(NotificationBgService.class);
        assertNotNull("the app start did not ask for NotificationBgService", request);
        // Taken before the service runs, so any alarm the service sets must trigger strictly after
        // this time.
        long now = System.currentTimeMillis();
        Robolectric.buildService(NotificationBgService.class, request).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no alarm set", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() > now);
        // shadowOf on the PendingIntent exposes the Intent saved inside it, which names the
        // receiver class that the alarm will reach.
        assertEquals(ColdAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // fireAlarm sends the PendingIntent. Idling the main looper lets the receiver's onReceive
        // finish before the notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = shadowOf(nm).getNotification(12250);
        assertNotNull("no reminder posted", reminder);
        // FLAG_AUTO_CANCEL removes the reminder once it is tapped.
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(UnLockCleanActivity.class.getName(), open.getComponent().getClassName());
        // NEW_TASK is required because the tap starts the activity from a non-activity context.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the receiver asks for the service again, which sets the next alarm
        assertNotNull(nextRequested(NotificationBgService.class));
    }

    @Test
    public void switchOffPostsNothingButStillAsksForTheNextAlarm() {
        // Empties the queue, so the single service intent found afterwards can only come from this
        // receiver call.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the app start asked for
        }
        // The notification-bar switch is left at its default here, and the receiver posts no
        // notification, yet it still requests the service.
        new ColdAlarmReceiver().onReceive(app, new Intent(app, ColdAlarmReceiver.class));
        assertNull(shadowOf(nm).getNotification(12250));
        assertEquals(NotificationBgService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachReminderTypePairsItsTitleWithItsSummary() {
        AdPrefs.setNotificationBarOn(app, true);
        Map<String, String> expected = new HashMap<>();
        expected.put(app.getString(R.string.notify_clean_title1), app.getString(R.string.notifyclean_summary1));
        expected.put(app.getString(R.string.notify_clean_title2), app.getString(R.string.notifyclean_summary2));
        expected.put(app.getString(R.string.notify_clean_title3), app.getString(R.string.notifyclean_summary3));
        // Checking for three distinct titles guards against two resources sharing a string, which
        // would let the final map comparison pass with fewer reminder types.
        assertEquals(3, expected.size());

        Map<String, String> seen = new HashMap<>();
        // The reminder type varies between calls. Up to 200 calls give ample chance to see all
        // three, and the loop stops as soon as it has.
        for (int i = 0; i < 200 && seen.size() < 3; i++) {
            new ColdAlarmReceiver().onReceive(app, new Intent(app, ColdAlarmReceiver.class));
            Notification reminder = shadowOf(nm).getNotification(12250);
            seen.put(reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
                    reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Each post reuses id 12250, which replaces the previous reminder, so there is never
            // more than one active.
            assertEquals(1, shadowOf(nm).size());
        }
        assertEquals(expected, seen);
    }
}
