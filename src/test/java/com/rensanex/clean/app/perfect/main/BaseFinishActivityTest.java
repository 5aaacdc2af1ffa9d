/*
 * Builds the boost, junk, unlock and quick result pages from intents shaped like their senders'.
 * For each it checks the title, which panels show, that the completed overlay goes after its
 * delay, and that each tool entry or return button starts the expected screen and finishes the
 * page.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.boost.PhoneBFinishActivity;
import com.rensanex.clean.app.perfect.common.ColdQuickFinishActivity;
import com.rensanex.clean.app.perfect.common.util.SizeFormatter;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.junk.JunkCFinishActivity;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The result pages, started with the extras their senders put. */
@RunWith(RobolectricTestRunner.class)
public class BaseFinishActivityTest {

    /**
     * A field initializer runs for each test instance, after Robolectric has set up the
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boostResultPageShowsTheSourceWhereTheFreedSizeBelongs() {
        // As PhoneBActivity.openFinishPage (:617-626) builds it after freeing 9 MB, with no source.
        Intent intent = new Intent(app, PhoneBFinishActivity.class);
        // The extras go in the sender's order: 1, the freed size 9437184 bytes (9 × 1024 × 1024,
        // that is 9 MB), two zeros, that size formatted, false, and an empty source.
        intent.putExtra(DesCipher.decrypt(""), 1);
        intent.putExtra(DesCipher.decrypt(""), 9437184L);
        intent.putExtra(DesCipher.decrypt(""), 0);
        intent.putExtra(DesCipher.decrypt(""), 0);
        intent.putExtra(DesCipher.decrypt(""), SizeFormatter.formatSizeWithUnit(9437184L));
        intent.putExtra(DesCipher.decrypt(""), false);
        intent.putExtra(DesCipher.decrypt(""), "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity page = Robolectric.buildActivity(PhoneBFinishActivity.class, intent).setup().get();

        assertEquals("Phone Boost", text(page, R.id.txtTitle));
        // The seven extras share the hidden key, the source (:624) is put last, and BaseFinishActivity:123
        // shows it instead of the freed size ("9").
        assertEquals("", text(page, R.id.scan_junk_size));
        // On the boost page the boost panel is hidden while the junk clean offer shows, so the
        // page offers the other tool.
        assertEquals(View.GONE, page.findViewById(R.id.phone_boost_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.junk_clean_finish_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.completed_layout).getVisibility());
        // By 2600 ms the posted work that hides the completed overlay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.GONE, page.findViewById(R.id.completed_layout).getVisibility());

        // Tapping the junk clean offer starts JunkCActivity and finishes this page.
        page.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertEquals(JunkCActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void junkResultPageAfterAnEarlierCleanShowsTheTip() {
        // As JunkCActivity.onEventMainThread(FinishEvent) (:801-804) builds it for postFinishEvent(true) (:648).
        Intent intent = new Intent(app, JunkCFinishActivity.class);
        // The junk page gets three extras: the size string "0", an empty string, and true for the
        // earlier clean.
        intent.putExtra(DesCipher.decrypt(""), "0");
        intent.putExtra(DesCipher.decrypt(""), "");
        intent.putExtra(DesCipher.decrypt(""), true);
        Activity page = Robolectric.buildActivity(JunkCFinishActivity.class, intent).setup().get();

        assertEquals("Junk Clean", text(page, R.id.txtTitle));
        // With the just-cleaned flag set, the description shows the tip and the size view is
        // hidden, so no size of 0 appears.
        assertEquals(app.getString(R.string.justcleaned_tip), text(page, R.id.scan_junk_size_description));
        assertEquals(View.GONE, page.findViewById(R.id.scan_junk_size).getVisibility());
        // On the junk page the junk clean offer is hidden; the boost offer is the one clicked
        // below.
        assertEquals(View.GONE, page.findViewById(R.id.junk_clean_finish_layout).getVisibility());
        // 2100 ms is enough on this page for the completed overlay to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, page.findViewById(R.id.completed_layout).getVisibility());

        page.findViewById(R.id.phone_boost_layout).performClick();
        assertEquals(PhoneBActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void unlockAndQuickPagesOfferBothToolsAndLeadHome() {
        // The unlock and quick pages need no extras, so they are built with bare intents.
        Activity unlock = Robolectric.buildActivity(UnLockFinishActivity.class,
                new Intent(app, UnLockFinishActivity.class)).setup().get();
        assertEquals("Unlock Clean", text(unlock, R.id.txtTitle));
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.junk_clean_finish_layout).getVisibility());
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.phone_boost_layout).getVisibility());
        // The return button on the unlock page starts ColdMainActivity rather than only closing
        // the page.
        unlock.findViewById(R.id.imgReturn).performClick();
        assertEquals(ColdMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());

        Activity quick = Robolectric.buildActivity(ColdQuickFinishActivity.class,
                new Intent(app, ColdQuickFinishActivity.class)).setup().get();
        assertEquals("Quick Clean", text(quick, R.id.txtTitle));
        quick.findViewById(R.id.return_home_page).performClick();
        assertEquals(ColdMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }

    /**
     * Reads the text of a view; throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
