/*
 * Builds ColdMainActivity and checks that its two tabs and its pager stay in step both ways. A tab
 * click moves the pager, and a page change moves the selection and the tab colours, with the
 * active tab's bar turning black and the other white. The home page's three entries each start
 * their own screen.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.softwaremanager.ColdAppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: two tabs over a pager, and the home page's three tools. */
@RunWith(RobolectricTestRunner.class)
public class ColdMainActivityTest {

    /**
     * Reads a view's background colour; it throws ClassCastException unless the background is a
     * plain ColorDrawable, so the tab bars must use a flat colour.
     */
    private static int background(ColdMainActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void tabsSwitchPagesAndColoursAndHomeOpensTheThreeTools() {
        Application app = RuntimeEnvironment.getApplication();
        ColdMainActivity activity = Robolectric.buildActivity(ColdMainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        int black = app.getResources().getColor(R.color.black);
        int white = app.getResources().getColor(R.color.white);

        // The settings tab is page 1; idle runs any posted page change before the checks.
        activity.findViewById(R.id.setting_pager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Going by which bar turns black on which page, main_home_l2 is the bar under the settings
        // tab and main_home_l1 the bar under home.
        assertEquals(black, background(activity, R.id.main_home_l2));
        assertEquals(white, background(activity, R.id.main_home_l1));

        activity.findViewById(R.id.main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(black, background(activity, R.id.main_home_l1));
        assertEquals(white, background(activity, R.id.main_home_l2));

        // entries and screens are parallel arrays: the entry at index i must start the screen at
        // the same index.
        int[] entries = {R.id.home_junk_clean, R.id.home_phone_boost, R.id.home_app_manager};
        Class<?>[] screens = {JunkCActivity.class, PhoneBActivity.class, ColdAppManagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = activity.findViewById(entries[i]);
            entry.performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void swipingThePagerRecoloursTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        ColdMainActivity activity = Robolectric.buildActivity(ColdMainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        int black = app.getResources().getColor(R.color.black);
        int white = app.getResources().getColor(R.color.white);

        // setCurrentItem changes the page without a tab click and the tabs are recoloured at once,
        // with no idle needed.
        pager.setCurrentItem(1);
        assertEquals(black, background(activity, R.id.main_home_l2));
        assertEquals(white, background(activity, R.id.main_home_l1));
        // The selected flags are checked as the activity sets them: main_home on page 1, and
        // setting_pager on page 0.
        assertEquals(true, activity.findViewById(R.id.main_home).isSelected());

        pager.setCurrentItem(0);
        assertEquals(black, background(activity, R.id.main_home_l1));
        assertEquals(white, background(activity, R.id.main_home_l2));
        assertEquals(true, activity.findViewById(R.id.setting_pager).isSelected());
    }
}
