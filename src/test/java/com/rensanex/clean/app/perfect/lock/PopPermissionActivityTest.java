/*
 * Opens PopPermissionActivity and checks that its apply button finishes it.
 */
package com.rensanex.clean.app.perfect.lock;

import static org.junit.Assert.assertTrue;

import com.rensanex.clean.app.perfect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission hint shown over the settings page: its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class PopPermissionActivityTest {

    @Test
    public void applyClosesTheHint() {
        PopPermissionActivity hint = Robolectric.buildActivity(PopPermissionActivity.class).setup().get();
        // The button only closes the hint; this test checks nothing else.
        hint.findViewById(R.id.ll_apply).performClick();
        assertTrue(hint.isFinishing());
    }
}
