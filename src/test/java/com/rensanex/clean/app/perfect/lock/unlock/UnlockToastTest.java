/*
 * Shows UnlockToast on the application's window manager and finds its window among the shadow's
 * added views by the tip text id. The toast is a three-page pager with the tip in the middle. The
 * tests check four things: tapping the tip starts UnLockCleanActivity in a new task and removes
 * the window; moving to page 0 or 2 removes it and blocks another show for the toast's time; it
 * goes by itself after that time; and a window manager that refuses the add leaves nothing behind
 * that stops the next toast.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/** The unlock toast: a tip window whose tap opens the unlock clean, and which goes on a swipe or after its time. */
@RunWith(RobolectricTestRunner.class)
public class UnlockToastTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the toast's pager, or null when no added window holds the tip view; this is how the
     * tests tell that the toast is gone.
     */
    private ViewPager shownPager() {
        WindowManager wm = app.getSystemService(WindowManager.class);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.tv_tip_content) != null) {
                return (ViewPager) view.findViewById(R.id.container);
            }
        }
        return null;
    }

    /**
     * Searches all the pager's children rather than the current item, because a ViewPager keeps
     * neighbour pages attached and child order need not match page order.
     */
    private TextView tip(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.tv_tip_content) != null) {
                return (TextView) pager.getChildAt(i).findViewById(R.id.tv_tip_content);
            }
        }
        return null;
    }

    @Test
    public void tapOnTheTipOpensUnlockClean() {
        UnlockToast.getInstance(app, 3000).show();
        // Runs posted work, such as the addView, so the window exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = shownPager();
        assertNotNull(pager);
        // Item 1 is the middle page with the tip, so the toast opens with a blank page on each
        // side to swipe to.
        assertEquals(1, pager.getCurrentItem());
        TextView tip = tip(pager);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.unlock_clean_tip)).contains(tip.getText().toString()));

        ((View) tip.getParent()).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockCleanActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownPager());
    }

    @Test
    public void swipeToEitherSideOrItsTimeRemovesTheToast() {
        // 0 and 2 are the blank pages to the left and right of the tip.
        for (int side : new int[] {0, 2}) {
            UnlockToast.getInstance(app, 1000).show();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = shownPager();
            assertEquals("blank, tip, blank", 3, pager.getChildCount());
            pager.setCurrentItem(side);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("side " + side, shownPager());
            // after a swipe the toast stays away for its time
            UnlockToast.getInstance(app, 1000).show();
            assertNull(shownPager());
            // 1600 ms outlasts the 1000 ms toast time, so the next round's show is no longer
            // blocked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        }

        UnlockToast.getInstance(app, 1000).show();
        // A 1000 ms toast is still present at 1400 ms and gone by 2100 ms, so it is removed some
        // time after its given time, within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNotNull(shownPager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shownPager());
    }

    @Test
    public void refusedOverlayShowsNothingAndTheNextToastStillComes() {
        // Android 6+ without the overlay right: addView throws BadTokenException
        Context refused = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                // Every call on the proxy window manager throws, so both adding and removing the
                // toast window fail.
                return !Context.WINDOW_SERVICE.equals(name) ? super.getSystemService(name)
                        : Proxy.newProxyInstance(getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                            throw new WindowManager.BadTokenException("permission denied for window type 2010");
                        });
            }
        };
        // Three seconds lets any timed removal or reset run after the failed add.
        UnlockToast.getInstance(refused, 1000).show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A new instance on the real context must show and then time out normally, proving that
        // the refused show left no blocking state.
        UnlockToast.getInstance(app, 1000).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownPager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shownPager());
    }
}
