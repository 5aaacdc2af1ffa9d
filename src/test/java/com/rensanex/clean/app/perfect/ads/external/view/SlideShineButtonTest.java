/*
 * Checks the lifecycle of SlideShineButton's animation thread by counting live ShineThread
 * instances among all JVM threads. Inflation alone starts none, and attaching starts one. A detach
 * and re-attach during the pause still leaves exactly one, and a final detach ends it. The counts
 * are polled because a thread stops only after its current sleep.
 */
package com.rensanex.clean.app.perfect.ads.external.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shining button: its animation thread runs while the button is in a window, and only one of it. */
@RunWith(RobolectricTestRunner.class)
public class SlideShineButtonTest {

    @Test
    public void shineRunsOnlyWhileAttachedAndOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        // inflated from a layout but never put in a window
        SlideShineButton inflated = new SlideShineButton(activity);
        // Called directly to stand in for layout inflation without any window.
        inflated.onFinishInflate();
        assertEquals(0, shineThreadsFallingTo(0));

        // put in a window, then taken out and put back during the thread's one-second pause after a sweep
        SlideShineButton button = new SlideShineButton(activity);
        root.addView(button);
        Thread.sleep(1200);
        root.removeView(button);
        root.addView(button);
        // The poll stops at one or fewer, so a leaked second thread and a thread that never
        // restarted both fail this assertion.
        assertEquals(1, shineThreadsFallingTo(1));

        root.removeView(button);
        assertEquals(0, shineThreadsFallingTo(0));
    }

    // a thread sees the button's state between its sleeps (the longest: one second after a sweep)
    private static long shineThreadsFallingTo(long expected) throws InterruptedException {
        long count = 0;
        // 60 polls of 50 ms allow about 3 s, which outlasts the longest one-second sleep.
        for (int i = 0; i < 60; i++) {
            // getAllStackTraces covers every live thread in the JVM, so ShineThreads left by other
            // buttons in the same run are counted too.
            count = Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread instanceof SlideShineButton.ShineThread && thread.isAlive()).count();
            // Stops as soon as the count is at or below the target; the caller's assertEquals then
            // catches a count that fell too low.
            if (count <= expected) {
                break;
            }
            Thread.sleep(50);
        }
        return count;
    }
}
