/*
 * Starts ColdSettingActivity under Robolectric and checks its rows against values stored through
 * AdPrefs. Each switch is checked twice: on screen, by the drawable resource its ImageView was
 * created from (the image helper), and in storage, by the matching AdPrefs getter. The unlock rule
 * and the app-clean flag are written before the activity is built, and the rows' visibility and
 * first switch images are checked right after setup. The second test makes unanswered intents
 * throw to see how the rate row copes.
 */
package com.rensanex.clean.app.perfect.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings as an activity: the same rows as the settings tab, and a title that goes back. */
@RunWith(RobolectricTestRunner.class)
public class ColdSettingActivityTest {

    private static int image(ColdSettingActivity activity, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so comparing it
        // with the switch drawable ids tells on from off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsSwitchesAboutAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdPrefs.prefs(app).edit().putString(AdPrefs.UNLOCK_CLEAN_RULE, "20000").commit();
        AdPrefs.setAppCleanOn(app, true);
        ColdSettingActivity activity = Robolectric.buildActivity(ColdSettingActivity.class).setup().get();

        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName, ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        // With the unlock rule stored, the unlock row shows, while the boost-charge and APK rows
        // stay GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_unlock_on_off).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_boost_charge_on_off).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_apk_clean_on_off).getVisibility());

        // The app-clean switch starts on, matching the flag set above, and one click both swaps
        // the image and clears the stored flag.
        assertEquals(R.drawable.switch_on, image(activity, R.id.f1_appclean_img_off_on));
        activity.findViewById(R.id.f1_appclean_img_off_on).performClick();
        assertEquals(R.drawable.switch_off, image(activity, R.id.f1_appclean_img_off_on));
        assertFalse(AdPrefs.isAppCleanOn(app));

        // One click turns each of the next two switches on, both on screen and in AdPrefs.
        activity.findViewById(R.id.img_unlock_off_on).performClick();
        assertEquals(R.drawable.switch_on, image(activity, R.id.img_unlock_off_on));
        assertTrue(AdPrefs.isUnlockCleanOn(app));

        activity.findViewById(R.id.img_notification_off_on).performClick();
        assertEquals(R.drawable.switch_on, image(activity, R.id.img_notification_off_on));
        assertTrue(AdPrefs.isNotificationBarOn(app));

        activity.findViewById(R.id.rl_about).performClick();
        assertEquals(ColdAboutActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The title row acts as back: a click finishes the activity.
        activity.findViewById(R.id.ll_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateRowWithNothingToOpenItLeavesTheScreenUp() {
        ColdSettingActivity activity = Robolectric.buildActivity(ColdSettingActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity answers the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // If that exception escaped, performClick would throw and the test would fail, so passing
        // shows the click handles the failure itself and the activity stays up.
        activity.findViewById(R.id.rl_mark).performClick();
        assertFalse(activity.isFinishing());
    }
}
