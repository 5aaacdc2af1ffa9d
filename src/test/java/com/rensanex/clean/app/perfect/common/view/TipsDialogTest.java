/*
 * Drives TipsDialog on top of a real ColdMainActivity. Each test marks features as offered by
 * writing their rule into AdPrefs, shows the dialog, lets the main looper run, and then reads the
 * list rows or clicks buttons. The dialog lists only features that are switched off. Apply writes
 * every still-ticked row back into AdPrefs and posts a flag event, which FlagSubscriber collects.
 * Rows are told apart from other list children by whether they contain R.id.title.
 */
package com.rensanex.clean.app.perfect.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.rensanex.clean.app.perfect.main.SettingFragmentTest.FlagSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The tips dialog: offers the features that are offered (mode 2) and off, and turns on the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        activity = Robolectric.buildActivity(ColdMainActivity.class).setup().get();
    }

    private void offer(String... rules) {
        for (String rule : rules) {
            // Writing the rule key is what makes a feature count as offered. Without the
            // lock-screen rule the dialog stays hidden, as the second test shows. The same value
            // is written for every rule.
            AdPrefs.prefs(app).edit().putString(rule, "20000").commit();
        }
    }

    private TipsDialog shown() {
        TipsDialog dialog = new TipsDialog(activity, R.style.dialog);
        // showIfNeeded makes the decision. Idling the main looper then runs any work it posted
        // before the caller reads isShowing or the list.
        dialog.showIfNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The rows of the list, without its footer. */
    private static List<View> rows(TipsDialog dialog) {
        ListView list = dialog.findViewById(R.id.lv_tips_content);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildAt only covers views the list has attached. The null check skips any child
            // without a title view.
            if (list.getChildAt(i).findViewById(R.id.title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> titles(TipsDialog dialog) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(dialog)) {
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void offersTheFeaturesThatAreOffAndTurnsOnTheTickedOnes() {
        // Only three rules are offered, yet five rows appear, because the shortcut and
        // notification-bar rows are listed without any rule. The dialog fixes the expected row
        // order, not the order of the offer() arguments.
        offer(AdPrefs.LOCK_SCREEN_RULE, AdPrefs.UNLOCK_CLEAN_RULE, AdPrefs.APP_CLEAN_RULE);
        FlagSubscriber subscriber = new FlagSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            TipsDialog dialog = shown();
            assertTrue(dialog.isShowing());
            assertEquals(List.of(app.getString(R.string.setting_unlock_title), app.getString(R.string.setting_lock_title),
                    app.getString(R.string.setting_apkclean_title), app.getString(R.string.setting_shortcut_title),
                    app.getString(R.string.setting_notification_toggle_title)), titles(dialog));

            // Untick the lock screen (its overlay check stops at a hidden command) and the shortcut.
            rows(dialog).get(1).findViewById(R.id.cb_selected).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Index 3 is the shortcut row and index 1 is the lock-screen row, following the title
            // order asserted above.
            rows(dialog).get(3).findViewById(R.id.cb_selected).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Apply turns on the three rows still ticked. Exactly one flag event, carrying true,
            // reaches the subscriber, and the dialog dismisses itself.
            dialog.findViewById(R.id.bt_apply).performClick();

            assertTrue(AdPrefs.isUnlockCleanOn(app));
            assertTrue(AdPrefs.isAppCleanOn(app));
            assertTrue(AdPrefs.isNotificationBarOn(app));
            assertEquals(List.of(true), subscriber.flags);
            assertFalse(AdPrefs.isLockScreenOn(app));
            assertFalse(AdPrefs.isShortcutOn(app));
            assertFalse(dialog.isShowing());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus, even when
            // an assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void showsOnlyWhenTheLockScreenIsOfferedAndOffAndListsOnlyFeaturesOff() {
        // Nothing is offered yet, so showIfNeeded leaves the dialog hidden.
        assertFalse("lock screen not offered", shown().isShowing());

        offer(AdPrefs.LOCK_SCREEN_RULE, AdPrefs.UNLOCK_CLEAN_RULE);
        AdPrefs.setLockScreenOn(app, true);
        assertFalse("lock screen already on", shown().isShowing());

        // The lock screen is off again, while unlock clean and the notification bar are on. App
        // clean was never offered, so only lock screen and shortcut remain to list.
        AdPrefs.setLockScreenOn(app, false);
        AdPrefs.setUnlockCleanOn(app, true);
        AdPrefs.setNotificationBarOn(app, true);
        assertEquals(List.of(app.getString(R.string.setting_lock_title), app.getString(R.string.setting_shortcut_title)),
                titles(shown()));
    }

    @Test
    public void closeDismissesAndTheLockButtonStopsAtTheOverlayCheck() {
        offer(AdPrefs.LOCK_SCREEN_RULE);
        TipsDialog dialog = shown();
        // The close button only dismisses the dialog. This test checks no AdPrefs change for it.
        dialog.findViewById(R.id.bt_cancle).performClick();
        assertFalse(dialog.isShowing());

        TipsDialog again = shown();
        // RomUtils.execShellCommand runs the hidden command "".
        assertThrows(IllegalArgumentException.class, () -> again.findViewById(R.id.button_app_ly).performClick());
        // After the throw the lock-screen preference is already on and the dialog is still
        // showing. So the button writes the preference before the step that throws, and it does
        // not get as far as dismissing.
        assertTrue(AdPrefs.isLockScreenOn(app));
        assertTrue(again.isShowing());
    }
}
