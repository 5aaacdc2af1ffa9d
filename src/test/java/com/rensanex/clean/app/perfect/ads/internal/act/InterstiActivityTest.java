/*
 * Drives the full-screen ad screen end to end in Robolectric. An adapter built for placement 10
 * starts InterstiActivity, and the screen shows one ad view with its call-to-action. Tapping close
 * finishes the screen, and the close callback registered for that placement fires once the main
 * looper drains. The second test clears the ad provider and checks that the screen falls back to
 * the main activity and finishes.
 */
package com.rensanex.clean.app.perfect.ads.internal.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.NativeAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** The full-screen native ad of the splash and finish slots (10-13), and its close. */
@RunWith(RobolectricTestRunner.class)
public class InterstiActivityTest {

    @Test
    public void fullScreenNativeShowsAndItsCloseHandsBackToTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AdSlot slot = new AdSlot();
        slot.setSource(2);
        slot.setFormat(3);
        slot.setUnitId("");
        NativeAdapter ad = new NativeAdapter(slot);
        ad.setData(new NativeAd(app, ""));
        AtomicInteger closed = new AtomicInteger();
        // what GgCacheService.showAd(10, ...) does once getAd has an ad (behind the catalogue stop)
        GgCacheService.getAdManager().setCloseCallback(10, closed::incrementAndGet);
        // Called with the application context, which is why the started intent must carry
        // NEW_TASK, as checked below.
        ad.createObject(10, app);

        // Robolectric records the start instead of launching anything, so the recorded intent is
        // fed into an activity controller by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstiActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<InterstiActivity> controller = Robolectric.buildActivity(InterstiActivity.class, started).setup();
        InterstiActivity screen = controller.get();
        ViewGroup box = screen.findViewById(R.id.ad_container);
        // The container must hold exactly one child, the inflated ad view.
        assertEquals(1, box.getChildCount());
        assertNotNull(box.getChildAt(0).findViewById(R.id.nativeAdCallToAction));
        // Showing the ad must not count as a close.
        assertEquals(0, closed.get());

        screen.findViewById(R.id.close).performClick();
        // The close click only begins finishing; the callback has not run yet at this point.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Running the posted work on the main looper after teardown must fire the callback exactly
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
    }

    @Test
    public void withoutAnAdItOpensTheMainScreen() {
        // With no provider set, the screen has no ad to show.
        InterstiActivity.setAdProvider(null);
        // Only create() is run, because the fallback must happen inside onCreate.
        InterstiActivity screen = Robolectric.buildActivity(InterstiActivity.class).create().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColdMainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps the empty ad screen out of the back stack.
        assertTrue(screen.isFinishing());
    }
}
