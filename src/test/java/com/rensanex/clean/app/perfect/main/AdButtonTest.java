/*
 * Steps an AdButton's animations frame by frame with a paused Choreographer and reads the scale of
 * its ring and inner image. It checks that the inner image has started once the ring has shrunk to
 * 0.62 or less. It also checks that the ring freezes while the button is detached and shrinks
 * further once it is attached again.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.rensanex.clean.app.perfect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The pulsing button: an outer ring that shrinks and grows, and an inner image that starts once the ring is small. */
@RunWith(RobolectricTestRunner.class)
public class AdButtonTest {

    /** Frames come as the clock moves, not all at once. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Advances the main looper in 10 ms steps so each step can deliver its own frame; one large
     * idle would not step through the frames in between.
     */
    private static void play(int millis) {
        for (int t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void innerImageGrowsOnWhileTheRingStaysSmall() {
        AdButton button = new AdButton(Robolectric.buildActivity(Activity.class).setup().get());
        View ring = button.findViewById(R.id.childh);
        View inner = button.findViewById(R.id.child);

        // Up to 200 rounds of 10 ms, two seconds in all, for the ring to reach a scale of 0.62 or
        // less.
        for (int i = 0; i < 200 && ring.getScaleX() > 0.62f; i++) {
            play(10);
        }
        assertTrue("the ring never got small", ring.getScaleX() <= 0.62f);
        assertTrue("the inner image was started again", inner.getScaleX() > 0f);
    }

    @Test
    public void ringStopsWhenTheButtonLeavesTheWindowAndGoesOnWhenItComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        AdButton button = new AdButton(activity);
        host.addView(button);
        View ring = button.findViewById(R.id.childh);
        play(500);

        host.removeView(button);
        float stopped = ring.getScaleX();
        assertTrue(stopped < 1f);
        play(500);
        // A delta of 0 requires the ring's scale to be exactly unchanged after 500 ms detached.
        assertEquals(stopped, ring.getScaleX(), 0f);

        host.addView(button);
        play(800);
        assertTrue(ring.getScaleX() < stopped);
    }
}
