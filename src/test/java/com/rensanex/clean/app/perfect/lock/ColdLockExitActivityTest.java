/*
 * Builds ColdLockExitActivity twice with Robolectric and clicks each of its two choices. "Not now"
 * finishes the screen and leaves the lock-screen preference on. "Disable" finishes with result
 * code 2 and turns the preference off.
 */
package com.rensanex.clean.app.perfect.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock-screen turn-off screen: "disable" turns it off with result 2, "not now" keeps it on. */
@RunWith(RobolectricTestRunner.class)
public class ColdLockExitActivityTest {

    @Test
    public void disableTurnsTheLockScreenOffAndNotNowKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The preference starts on so that "not now" has something to keep and "disable" something
        // to clear.
        AdPrefs.setLockScreenOn(app, true);
        ColdLockExitActivity screen = Robolectric.buildActivity(ColdLockExitActivity.class).setup().get();
        screen.findViewById(R.id.ll_not_now).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AdPrefs.isLockScreenOn(app));

        // A fresh activity is needed because the first one has already finished.
        screen = Robolectric.buildActivity(ColdLockExitActivity.class).setup().get();
        screen.findViewById(R.id.tv_disable).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertFalse(AdPrefs.isLockScreenOn(app));
    }
}
