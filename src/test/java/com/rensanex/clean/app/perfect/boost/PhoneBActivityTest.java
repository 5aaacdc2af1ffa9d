/*
 * Covers the phone boost screen built from a plain intent. create is expected to throw a
 * NullPointerException from getAvailableMemory, and each test keeps the half-built instance the
 * controller leaves behind. Tests feed that instance EventBus events: BoostItemHolder rows through
 * post, and a CountHolder that ends the scan. adapter unwraps the list's HeaderViewListAdapter.
 * row hands getView a prepared recycled row whose ProcessViewHolder is already filled, so no new
 * row is inflated. tick reads which drawable a row's checkbox shows. EventBus.getDefault is
 * process-wide, so the @After step unregisters the screen before the next test.
 */
package com.rensanex.clean.app.perfect.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.boost.bean.ProcessItem;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.event.BoostItemHolder;
import com.rensanex.clean.app.perfect.common.event.CountHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;

/**
 * Phone boost as the home screen opens it (MainFragment: a plain intent). The screen stops in onCreate at the
 * hidden ActivityManager name; the rules of its list are tried on the instance that onCreate left.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test once create has thrown, so the cleanup step can find the registered
     * instance.
     */
    private PhoneBActivity screen;

    @After
    public void unregister() {
        // Skipped when a test failed before assigning the screen, or when the screen never
        // registered.
        if (screen != null && EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
    }

    @Test
    public void boostScreenStopsInOnCreateAtTheMemoryLookup() {
        // One running process with pid 4321, which the test later expects to be absent from the
        // list.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[]{"com.example.game"});
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(game));

        ActivityController<PhoneBActivity> controller =
                Robolectric.buildActivity(PhoneBActivity.class, new Intent(app, PhoneBActivity.class));
        // MemoryUtil.getAvailableMemory looks the ActivityManager up by the hidden name, gets null and
        // throws (computeUsagePercent, PhoneBActivity:801 -> :443).
        NullPointerException stop = assertThrows(NullPointerException.class, controller::create);
        // The top stack frame proves where create stopped; if create got past getAvailableMemory,
        // this check fails.
        assertEquals("getAvailableMemory", stop.getStackTrace()[0].getMethodName());

        // The instance is still usable: its views exist and it registered on EventBus before the
        // stop.
        screen = controller.get();
        assertNotNull(screen.findViewById(R.id.speedupBoost));
        assertTrue(EventBus.getDefault().isRegistered(screen));
        // Zero rows even though one process was supplied to the shadow ActivityManager.
        assertEquals("the running app is never listed", 0, adapter(screen).getCount());
        // Drains every service started so far and requires that none of them is
        // ColdCleanLocalService.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals("onStart, which asks for the engine, is never reached",
                    ColdCleanLocalService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void ticksDecideTheRowsTotalled() throws Exception {
        ActivityController<PhoneBActivity> controller =
                Robolectric.buildActivity(PhoneBActivity.class, new Intent(app, PhoneBActivity.class));
        // The same expected stop; the EventBus registration it leaves behind is what lets the
        // posts below reach the screen.
        assertThrows(NullPointerException.class, controller::create);
        screen = controller.get();

        // The rows as BoostManager posts them; the second "a" process is merged into the first.
        post("com.example.c", 13, 2048, false);
        // 5 * 1048576 bytes, 5 MB, and whitelisted, so it should arrive unticked.
        post("com.example.b", 12, 5 * 1048576, true);
        post("com.example.a", 11, 3 * 1048576, false);
        // A second row for the same package: 3 MB + 1 MB gives the 4 MB shown as "4.0" further
        // down.
        post("com.example.a", 14, 1048576, false);
        // The end of the scan sorts by memory, ticked rows first; then the same stop again at PhoneBActivity:949
        // (EventBus logs it), before the total, the count and the clipboard row.
        EventBus.getDefault().post(new CountHolder(2));
        ProcessListAdapter adapter = adapter(screen);
        // Order after the end of the scan: a (ticked, 4 MB), c (ticked, 2048 bytes), then b
        // (unticked, 5 MB), even though b has the most memory.
        assertEquals("com.example.a", adapter.getProcess(0).packageName);
        assertEquals("com.example.c", adapter.getProcess(1).packageName);
        assertEquals("com.example.b", adapter.getProcess(2).packageName);

        ListView list = screen.findViewById(R.id.swipProcessList);
        // A new row looks the LayoutInflater up by the hidden name (ProcessListAdapter:84).
        assertThrows(NullPointerException.class, () -> adapter.getView(0, null, list));
        View rowA = row(adapter, 0, list);
        assertEquals("label com.example.a", ((TextView) rowA.findViewById(R.id.tv_processname)).getText().toString());
        assertEquals("4.0", ((TextView) rowA.findViewById(R.id.tv_mem)).getText().toString());
        // a is not whitelisted, so it starts ticked; b is whitelisted and starts unticked.
        assertEquals(R.drawable.checked, tick(rowA));
        View rowB = row(adapter, 2, list);
        assertEquals(R.drawable.unchecked, tick(rowB));

        // Each click on a row's check area flips its tick: b becomes ticked, and c at position 1
        // becomes unticked.
        rowB.findViewById(R.id.check_layout).performClick();
        row(adapter, 1, list).findViewById(R.id.check_layout).performClick();
        assertEquals(R.drawable.checked, tick(row(adapter, 2, list)));
        assertEquals(R.drawable.unchecked, tick(row(adapter, 1, list)));

        TextView boost = screen.findViewById(R.id.speedupBoost);
        assertEquals("no boost before the total", View.GONE, boost.getVisibility());
        // Up to 500 rounds of a real 10 ms sleep plus 100 ms of looper time. Both work on other
        // threads and work posted to the main thread get to run before the button is checked
        // again.
        for (int i = 0; i < 500 && boost.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("the boost button never came", View.VISIBLE, boost.getVisibility());
        // Only ticked rows are added: a at 4 MB plus b at 5 MB gives 9. c is left out after its
        // untick.
        assertEquals("ticked a (4 MB) + b (5 MB)", "9",
                ((TextView) screen.findViewById(R.id.memory_size_text)).getText().toString());
        // The Boost button posts its kills to the list view (PhoneBActivity:375), which this instance never
        // attaches: on a device the list stops at its first row (ProcessListAdapter:84) before that.
    }

    @Test
    public void leavingDuringTheBoostStopsItsAnimationsAndOpensNoFinishPage() {
        // The paused Choreographer only produces frames when advance moves the clock, so the
        // animation positions depend on looper time alone.
        ShadowChoreographer.setPaused(true); // frames follow the clock that advance() moves
        ActivityController<PhoneBActivity> controller =
                Robolectric.buildActivity(PhoneBActivity.class, new Intent(app, PhoneBActivity.class));
        assertThrows(NullPointerException.class, controller::create);
        screen = controller.get();
        // Attaches the list, to which the Boost button posts its run (PhoneBActivity:375); the list stays empty,
        // since a row would stop at ProcessListAdapter:84 when drawn.
        controller.visible();
        // Ends the scan with an empty list before the Boost button is pressed.
        EventBus.getDefault().post(new CountHolder(2));
        screen.findViewById(R.id.speedupBoost).performClick();
        // One second of frames is enough for the rocket to have moved off its start.
        advance(1000);
        View rocket = screen.findViewById(R.id.boost_rocket);
        View star = screen.findViewById(R.id.star);
        // Snapshots taken at 1 s; after destroy, these exact values must stay unchanged.
        float flown = rocket.getTranslationX();
        float blink = star.getAlpha();
        assertNotEquals("the rocket took off", 0f, flown, 0f);

        controller.destroy();
        // 6.5 s more of frames and posted work; any animator still running, or any delayed finish
        // step, would show up in the checks below.
        advance(6500);
        assertEquals("the rocket stops where it was", flown, rocket.getTranslationX(), 0f);
        assertEquals("the star stops blinking", blink, star.getAlpha(), 0f);
        // Reads activities started from the screen itself, not from the application.
        assertNull("no finish page after the screen is gone", shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Steps in 100 ms slices so each slice runs the frames and posted work due in it. A millis
     * value that is not a multiple of 100 rounds up, e.g. 150 gives two slices, 200 ms.
     */
    private static void advance(int millis) {
        for (int i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Builds a ProcessItem the way the scanner posts one. The label "label " plus the package name
     * is what the row assertion expects.
     */
    private static void post(String packageName, int pid, long memory, boolean whitelisted) {
        ProcessItem item = new ProcessItem();
        item.setPackageName(packageName);
        item.setPid(pid);
        item.setMemory(memory);
        item.setLabel("label " + packageName);
        item.setWhitelisted(whitelisted);
        EventBus.getDefault().post(new BoostItemHolder(item));
    }

    private static ProcessListAdapter adapter(PhoneBActivity screen) {
        ListView list = screen.findViewById(R.id.swipProcessList);
        // The list wraps the real adapter in a HeaderViewListAdapter; the cast here fails if the
        // list is ever given a plain adapter.
        return (ProcessListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A row handed in as a recycled one, since a new one stops at ProcessListAdapter:84. */
    private View row(ProcessListAdapter adapter, int position, ListView list) {
        // Inflated against the list for its layout params but not attached (false), so the view
        // stays free to be handed to getView.
        View row = LayoutInflater.from(screen).inflate(R.layout.task_list_item_layout, list, false);
        ProcessViewHolder holder = new ProcessViewHolder(adapter);
        holder.iconView = row.findViewById(R.id.process_icon);
        holder.checkBox = row.findViewById(R.id.item_cb);
        holder.nameView = row.findViewById(R.id.tv_processname);
        holder.memView = row.findViewById(R.id.tv_mem);
        holder.frontView = row.findViewById(R.id.front);
        holder.checkContainer = row.findViewById(R.id.check_layout);
        // getView reads this holder back from the tag of the recycled row instead of building its
        // own.
        row.setTag(holder);
        return adapter.getView(position, row, list);
    }

    /**
     * Returns the resource id the checkbox background was created from, R.drawable.checked or
     * R.drawable.unchecked.
     */
    private static int tick(View row) {
        return shadowOf(row.findViewById(R.id.item_cb).getBackground()).getCreatedFromResId();
    }
}
