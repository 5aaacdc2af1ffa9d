/*
 * Opens WebActivity with no extras and checks that it shows no settings button, an empty title and
 * no loaded URL, and that the back button finishes it.
 */
package com.rensanex.clean.app.perfect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy page: nothing starts it, and its page extra and the value it is compared with are hidden. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void opensWithoutLoadingAndBackCloses() {
        // setup runs create, start and resume; the activity gets no intent extras.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ib_setting).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The shadow WebView records no URL, so nothing was loaded.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wb_privacy)).getLastLoadedUrl());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
