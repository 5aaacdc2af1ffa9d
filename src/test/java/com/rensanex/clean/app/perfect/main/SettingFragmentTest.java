/*
 * Opens the settings page by building ColdMainActivity and clicking its settings tab, then checks
 * each row against AdPrefs. Remote rule strings, written before the page is built, decide which
 * rows show. The switches swap between the switch_on and switch_off images, write their AdPrefs
 * flags and keep their state on a rebuilt page. The notification switch posts a FlagHolder on the
 * default EventBus, caught by a test subscriber that is registered before each test and removed
 * after it. The about, feedback, rate and privacy rows are checked by the intents they start.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.event.FlagHolder;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.setting.ColdAboutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings page, tab 1 of the main screen: five switches and the rate, feedback, privacy and about rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /** A subscriber standing where ColdCleanSupportService listens for the notification-bar switch. */
    public static class FlagSubscriber {
        /**
         * Flags in the order they were posted; each FlagHolder adds its flag once.
         */
        public final List<Boolean> flags = new ArrayList<>();

        @Subscribe
        public void onFlag(FlagHolder holder) {
            flags.add(holder.getFlag());
        }
    }

    private Application app;
    private final FlagSubscriber subscriber = new FlagSubscriber();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any page is built, so no flag posted during the test is missed.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        // The default bus is static, so without this the old subscriber would keep receiving later
        // tests' events.
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Builds a fresh ColdMainActivity and moves it to page 1; idle lets posted work from the tab
     * click run before rows are looked up.
     */
    private Activity settingsTab() {
        Activity activity = Robolectric.buildActivity(ColdMainActivity.class).setup().get();
        activity.findViewById(R.id.setting_pager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int image(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, which tells
        // switch_on from switch_off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void switchesShowFlipAndKeepTheirState() throws Exception {
        // The remote mode of lock screen, unlock clean and app clean: 2, offered to the user.
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, "20000")
                .putString(AdPrefs.UNLOCK_CLEAN_RULE, "20000").putString(AdPrefs.APP_CLEAN_RULE, "20000").commit();
        // The rules are written before the page is built, because the page reads them when it
        // loads.
        Activity activity = settingsTab();

        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        int[] rows = {R.id.rl_boost_charge_on_off, R.id.rl_unlock_on_off, R.id.rl_short_cut_on_off,
                R.id.rl_notification_on_off, R.id.rl_apk_clean_on_off};
        // With mode 2 in all three rules, all five rows are visible.
        for (int row : rows) {
            assertEquals(View.VISIBLE, visibility(activity, row));
        }
        int[] switches = {R.id.img_unlock_off_on, R.id.f1_appclean_img_off_on, R.id.img_notification_off_on};
        // Each switch starts off, so one click turns it on; the new state is then read back from
        // AdPrefs.
        for (int id : switches) {
            assertEquals(R.drawable.switch_off, image(activity, id));
            activity.findViewById(id).performClick();
            assertEquals(R.drawable.switch_on, image(activity, id));
        }
        assertTrue(AdPrefs.isUnlockCleanOn(app));
        assertTrue(AdPrefs.isAppCleanOn(app));
        assertTrue(AdPrefs.isNotificationBarOn(app));
        // Only the notification switch posts a FlagHolder, so the three clicks give exactly one
        // flag, true.
        assertEquals(List.of(true), subscriber.flags);

        // A second page built from the same preferences must show the switches on, which proves
        // the state comes from AdPrefs and not from the old views.
        Activity again = settingsTab();
        for (int id : switches) {
            assertEquals(R.drawable.switch_on, image(again, id));
            again.findViewById(id).performClick();
            assertEquals(R.drawable.switch_off, image(again, id));
        }
        assertFalse(AdPrefs.isUnlockCleanOn(app));
        assertFalse(AdPrefs.isAppCleanOn(app));
        assertFalse(AdPrefs.isNotificationBarOn(app));
        // Turning notification off adds false after the earlier true.
        assertEquals(List.of(true, false), subscriber.flags);
    }

    @Test
    public void rowsAreShownOnlyForModeTwo() {
        // Only the lock screen rule is set, to mode 1: the boost charge, unlock and app clean rows
        // are hidden, while the shortcut and notification rows stay visible.
        AdPrefs.prefs(app).edit().putString(AdPrefs.LOCK_SCREEN_RULE, "10000").commit();
        Activity activity = settingsTab();

        assertEquals(View.GONE, visibility(activity, R.id.rl_boost_charge_on_off));
        assertEquals(View.GONE, visibility(activity, R.id.rl_unlock_on_off));
        assertEquals(View.GONE, visibility(activity, R.id.rl_apk_clean_on_off));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_short_cut_on_off));
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_notification_on_off));
    }

    @Test
    public void lockSwitchTurnsOffAndStopsAtTheOverlayCheckWhenTurnedOn() {
        // The lock switch starts on from AdPrefs.
        AdPrefs.setLockScreenOn(app, true);
        Activity activity = settingsTab();
        View lock = activity.findViewById(R.id.img_off_on);
        assertEquals(R.drawable.switch_on, image(activity, R.id.img_off_on));

        // Turning the lock screen off reaches no permission check, so the click completes.
        lock.performClick();
        assertEquals(R.drawable.switch_off, image(activity, R.id.img_off_on));
        assertFalse(AdPrefs.isLockScreenOn(app));

        // RomUtils.execShellCommand runs the hidden command "" (lock/permission/RomUtils.java:41).
        assertThrows(IllegalArgumentException.class, lock::performClick);
        // The image and the AdPrefs flag both change before the overlay check throws, so both read
        // on.
        assertEquals(R.drawable.switch_on, image(activity, R.id.img_off_on));
        assertTrue(AdPrefs.isLockScreenOn(app));
    }

    @Test
    public void shortcutSwitchStopsAtTheHiddenPreferenceTypeBothWays() {
        Activity activity = settingsTab();
        View shortcut = activity.findViewById(R.id.img_short_off_on);

        // AppUtils.getPreference returns null for every type: AppUtils:254 (on) and :228 (off).
        assertThrows(NullPointerException.class, shortcut::performClick);
        // The first click flips the image before the throw, while the shortcut flag stays false.
        assertEquals(R.drawable.switch_on, image(activity, R.id.img_short_off_on));
        assertFalse(AdPrefs.isShortcutOn(app));
        assertThrows(NullPointerException.class, shortcut::performClick);
        assertEquals(R.drawable.switch_off, image(activity, R.id.img_short_off_on));
        // Neither click sends out a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void aboutFeedbackRateAndPrivacyRowsStartTheirScreens() throws Exception {
        Activity activity = settingsTab();

        activity.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(ColdAboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(ColdAboutActivity.class, about).setup().get();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The about screen shows the same versionName as the package info.
        assertEquals(versionName, ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
        aboutScreen.findViewById(R.id.about_back).performClick();
        assertTrue(aboutScreen.isFinishing());

        activity.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Feedback goes through a chooser whose title is the app's string and whose wrapped intent
        // is in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.chose_the_software_to_send_email),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertNotNull(chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // Rate and privacy: their actions and addresses are hidden; the intents are still sent.
        activity.findViewById(R.id.rl_mark).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        // The rate intent's data equals AppUtils.toUri of the package name and ends with that
        // name.
        assertEquals(AppUtils.toUri(app.getPackageName()), rate.getData());
        assertTrue(rate.getDataString().endsWith(app.getPackageName()));

        activity.findViewById(R.id.rl_privacy).performClick();
        // The privacy row's data equals AppUtils.getSearchUri for this context.
        assertEquals(AppUtils.getSearchUri(app), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void rateRowWithNothingToOpenItLeavesTheScreenUp() {
        Activity activity = settingsTab();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, and none does here.
        shadowOf(app).checkActivities(true);

        activity.findViewById(R.id.rl_mark).performClick();
        // The click handles that failure: no exception reaches the test and the activity is not
        // finishing.
        assertFalse(activity.isFinishing());
    }
}
