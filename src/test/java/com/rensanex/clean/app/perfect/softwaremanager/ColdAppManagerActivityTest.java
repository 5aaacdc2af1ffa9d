/*
 * Drives ColdAppManagerActivity against a package manager filled through Robolectric: one user app
 * and one system app before each test, with more added or removed inside tests. The activity scans
 * on a worker thread behind a progress dialog, so every test waits with waitForList, which polls
 * until ShadowDialog's latest dialog closes, and then reads what the ListView has laid out through
 * labels and row. Which underline view is visible tells the user tab from the system tab.
 * Restarting the controller checks that coming back rescans the apps and resets to the user tab.
 */
package com.rensanex.clean.app.perfect.softwaremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The app manager as the home screen opens it (MainFragment: a plain intent), with packages installed
 * through Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdAppManagerActivityTest {

    private Application app;

    @Before
    public void installPackages() {
        app = RuntimeEnvironment.getApplication();
        // Flags 0 makes Notes a user app; FLAG_SYSTEM puts System Clock on the system tab only.
        install("com.example.notes", "Notes", 0);
        install("com.example.sysclock", "System Clock", ApplicationInfo.FLAG_SYSTEM);
    }

    @Test
    public void listsUserAndSystemAppsAndAsksToUninstall() throws Exception {
        ActivityController<ColdAppManagerActivity> controller =
                Robolectric.buildActivity(ColdAppManagerActivity.class, new Intent(app, ColdAppManagerActivity.class));
        ColdAppManagerActivity screen = controller.setup().get();
        waitForList();

        // One ListView serves both tabs: switching tabs changes what it holds, not which view is
        // shown.
        ListView list = screen.findViewById(R.id.user_listview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view1).getVisibility());
        List<String> names = labels(list);
        assertTrue(names.toString(), names.contains("Notes"));
        assertFalse(names.toString(), names.contains("System Clock"));
        // The size method is looked up by the hidden name (ColdAppManagerActivity:115) and the sizes are
        // formatted with the hidden pattern (SizeFormatter): the size text stays empty.
        View notes = row(list, "Notes");
        assertEquals("", ((TextView) notes.findViewById(R.id.app_size)).getText().toString());

        // The tab switch posts its redraw, so idle() runs it before the list is read again.
        screen.findViewById(R.id.system_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.view1).getVisibility());
        names = labels(list);
        assertTrue(names.toString(), names.contains("System Clock"));
        assertFalse(names.toString(), names.contains("Notes"));

        // The uninstall intent carries the hidden action and a data of the bare package name
        // (AppAdapter:100-103), which no uninstaller answers.
        row(list, "System Clock").findViewById(R.id.riple_uninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.sysclock", uninstall.getData().toString());
        assertEquals("", uninstall.getAction());

        // The title row closes the screen without starting anything.
        screen.findViewById(R.id.user_title).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void comingBackRescansTheInstalledApps() throws Exception {
        ActivityController<ColdAppManagerActivity> controller =
                Robolectric.buildActivity(ColdAppManagerActivity.class, new Intent(app, ColdAppManagerActivity.class));
        ColdAppManagerActivity screen = controller.setup().get();
        waitForList();
        ListView list = screen.findViewById(R.id.user_listview);
        screen.findViewById(R.id.system_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The package list changes while the screen is on the system tab, so only a rescan on
        // return can show Maps and drop Notes.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        install("com.example.maps", "Maps", 0);
        // This is the lifecycle of leaving and coming back, so a scan started from onRestart,
        // onStart or onResume is exercised.
        controller.pause().stop().restart().start().resume();
        waitForList();

        List<String> names = labels(list);
        assertEquals("back on the user tab", View.VISIBLE, screen.findViewById(R.id.view1).getVisibility());
        assertTrue(names.toString(), names.contains("Maps"));
        assertFalse(names.toString(), names.contains("Notes"));
        // Equal sizes of the list and the set mean no label appears twice, so the rescan replaces
        // the old rows rather than adding to them.
        assertEquals(names.toString(), names.size(), new HashSet<>(names).size());
    }

    @Test
    public void aRescanWithOneMoreAppKeepsTheListInStepWithItsAdapter() throws Exception {
        ActivityController<ColdAppManagerActivity> controller = openAndWait();
        ListView list = controller.get().findViewById(R.id.user_listview);

        install("com.example.maps", "Maps", 0);
        // the looper's clock stands still: only what the scan hands over at once runs, not the redraw 200 ms later
        ShadowChoreographer.setPaused(true);
        controller.pause().stop().restart().start().resume();
        // This is the same poll as waitForList but with idle(), which runs only tasks already due,
        // so delayed redraws never run.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a layout of a list whose adapter changed unannounced throws IllegalStateException
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void aPackageThatIsNoApplicationStillEndsTheScan() throws Exception {
        PackageInfo library = new PackageInfo();
        library.packageName = "com.example.library";
        // addPackageNoDefaults leaves applicationInfo null, so the scan meets a package with no
        // application.
        shadowOf(app.getPackageManager()).addPackageNoDefaults(library);

        // waitForList is the whole check: it fails if the dialog never closes.
        openAndWait();
    }

    /**
     * Builds and sets up the screen with the same plain intent the other tests use, and returns
     * only once the first scan has ended, so callers start from a drawn list.
     */
    private ActivityController<ColdAppManagerActivity> openAndWait() throws InterruptedException {
        ActivityController<ColdAppManagerActivity> controller =
                Robolectric.buildActivity(ColdAppManagerActivity.class, new Intent(app, ColdAppManagerActivity.class));
        controller.setup();
        waitForList();
        return controller;
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so the list shows this text.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The worker thread lists the packages, then the main looper dismisses the dialog and redraws. */
    private static void waitForList() throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus 50 ms of looper time, about 5 s of real time:
        // the sleep lets the worker thread run, and the idleFor runs what it posts back.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails with a message instead of letting later checks read a half-filled list.
        assertFalse("the scan never ended", ShadowDialog.getLatestDialog().isShowing());
        // 300 ms more covers the redraw posted after the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static List<String> labels(ListView list) {
        List<String> names = new ArrayList<>();
        // Only the rows the ListView has laid out are read, so an app whose row is not laid out
        // would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static View row(ListView list, String label) {
        // indexOf gives -1 for a missing label and getChildAt(-1) returns null, so a missing row
        // fails at its first use.
        return list.getChildAt(labels(list).indexOf(label));
    }
}
