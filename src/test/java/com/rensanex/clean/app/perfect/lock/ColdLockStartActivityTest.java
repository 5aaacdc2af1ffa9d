/*
 * Builds ColdLockStartActivity twice and checks both buttons. The cross finishes it with the
 * lock-screen preference still off. OK finishes it with the preference on and, even after
 * main-looper time has passed, starts no further activity.
 */
package com.rensanex.clean.app.perfect.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The lock-screen offer: "OK" turns the lock screen on, the cross leaves it off. */
@RunWith(RobolectricTestRunner.class)
public class ColdLockStartActivityTest {

    @Test
    public void okTurnsTheLockScreenOnAndCancelLeavesItOff() {
        Application app = RuntimeEnvironment.getApplication();
        ColdLockStartActivity offer = Robolectric.buildActivity(ColdLockStartActivity.class).setup().get();
        offer.findViewById(R.id.cancel_button).performClick();
        assertTrue(offer.isFinishing());
        // Nothing in this test turned the preference on, so it reads false after the cross.
        assertFalse(AdPrefs.isLockScreenOn(app));

        // The first activity has finished, so OK is tried on a new instance.
        offer = Robolectric.buildActivity(ColdLockStartActivity.class).setup().get();
        offer.findViewById(R.id.ok_button).performClick();
        assertTrue(offer.isFinishing());
        assertTrue(AdPrefs.isLockScreenOn(app));
        // the excluded-model checks (Build.MODEL.contains of hidden "") match every device: no permission screens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The two seconds idled above give any delayed start a chance to run before checking that
        // none happened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
