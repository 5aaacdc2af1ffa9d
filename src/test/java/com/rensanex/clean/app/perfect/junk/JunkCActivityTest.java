/*
 * Tests the junk-clean screen by opening it with the intent the home page's button starts, letting
 * create throw, and then driving the half-built activity directly. scannedScreen writes real files
 * under external storage and fills the clipboard. It then posts what the engine would send: a
 * label, one JunkItemHolder per find, then IndexHolder 1 to 5. Each post is followed by a short
 * looper idle, so main-thread subscribers handle them in order. Static state in StoragePathUtils
 * and JCResultFragment is reset before each test. Every opened screen is unregistered from the
 * default EventBus afterwards, since it registered before create threw.
 */
package com.rensanex.clean.app.perfect.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.JunkItemHolder;
import com.rensanex.clean.app.perfect.common.event.LabelHolder;
import com.rensanex.clean.app.perfect.common.util.StoragePathUtils;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkEntry;
import com.rensanex.clean.app.perfect.junk.model.JunkFileGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkPhotoGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkStats;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Junk clean: the screen opened from the home page's junk-clean button. Its onCreate stops at the
 * clean-time read (AppUtils.getSavedLong); what it did up to there stays, so
 * the scan results the engine posts still reach it, and its clean still deletes through the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen built by a test, kept so leave() can unregister it from the bus, because the
     * failed create leaves it registered.
     */
    private final List<JunkCActivity> opened = new ArrayList<>();
    /**
     * Root under which file() creates the fixtures, and against which the clean's deletions are
     * checked.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void freshProcess() {
        // Static fields keep their values between tests in the same JVM, so they are reset to what
        // a new process would start with.
        StoragePathUtils.flag = false;
        JCResultFragment.checkedFlags = null;
    }

    @After
    public void leave() {
        for (JunkCActivity activity : opened) {
            EventBus.getDefault().unregister(activity);
        }
    }

    @Test
    public void homeButtonOpensScreenThatStopsAtCleanTimeRead() {
        ActivityController<JunkCActivity> controller = Robolectric.buildActivity(JunkCActivity.class, homeButtonIntent());
        // The top stack frame must be getSavedLong, so the test fails if create stops at any other
        // point.
        NullPointerException stop = assertThrows(NullPointerException.class, controller::create);
        assertEquals("getSavedLong", stop.getStackTrace()[0].getMethodName());
        JunkCActivity screen = remember(controller.get());

        List<String> titles = new ArrayList<>();
        // All five groups start ticked, in the fixed order checked below. The later tests index
        // into junkGroups by this order.
        for (BaseJunk group : screen.junkGroups) {
            titles.add(app.getString(((JunkStats) group.getData()).titleResId));
            assertTrue(group.checked);
        }
        assertEquals(Arrays.asList("Cache Junk", "Obsolete APKs", "Residual Files", "Ad Cache", "Memory Boost"), titles);
        assertTrue(EventBus.getDefault().isRegistered(screen));
        // The ScanResultReceiver is found by type among all registered receivers, since others are
        // registered as well.
        boolean receiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receiver |= wrapper.getBroadcastReceiver() instanceof ScanResultReceiver;
        }
        assertTrue(receiver);
        shadowOf(Looper.getMainLooper()).idle();
        // The scan fragment is committed during create, and appears once the looper runs the
        // pending transaction.
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.content) instanceof JCScanFragment);
        // the engine is asked for only after the stop
        Intent service;
        // Drains the whole queue. Any ColdCleanLocalService request here would mean the engine was
        // asked for before the stop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(service.getComponent().getClassName().equals(ColdCleanLocalService.class.getName()));
        }
    }

    @Test
    public void scanResultsFillTheGroupsAndTheResultPage() throws Exception {
        JunkCActivity screen = scannedScreen();

        // Index 0 is Cache Junk, 1 Obsolete APKs, 2 Residual Files and 4 Memory Boost, matching
        // the titles in the first test.
        JunkMergingGroup cache = (JunkMergingGroup) screen.junkGroups.get(0);
        // result page order: app caches (category 0) before rule folders (category 4)
        assertTrue(cache.getChildren().get(0) instanceof JunkPhotoGroup);
        // The app-cache item becomes a JunkPhotoGroup and sorts first, even though it was posted
        // after the rule item.
        assertEquals(4, ((JunkItem) cache.getChildren().get(1).getData()).category);
        assertEquals(2, cache.getVisibleChildren().size());
        JunkMergingGroup apks = (JunkMergingGroup) screen.junkGroups.get(1);
        assertEquals(2, apks.getChildren().size());
        // old.apk (3000) was posted ticked and keep.apk (2000) unticked, so only 3000 counts as
        // checked.
        assertEquals(3000L, apks.getCheckedSize());
        JunkMergingGroup residual = (JunkMergingGroup) screen.junkGroups.get(2);
        assertEquals(1, residual.getChildren().size());
        // The two game-residual items share a name and merge into one file group with two entries:
        // 1000 + 1000 = 2000.
        assertEquals(2, ((JunkFileGroup) residual.getChildren().get(0)).getEntries().size());
        assertEquals(2000L, residual.getTotalSize());
        JunkMergingGroup memory = (JunkMergingGroup) screen.junkGroups.get(4);
        // The clipboard text set in scannedScreen arrives as a Memory Boost row named Clipboard,
        // while the group reports no visible rows.
        assertEquals("Clipboard", ((JunkItem) memory.getChildren().get(0).getData()).path);
        assertTrue(memory.getVisibleChildren().isEmpty());

        // The file sizes posted add up to 3000 + 2000 + 2000 + 4096 + 5000 = 16096 bytes, about
        // 15.7 KiB. The number text checked is 15.
        assertEquals("15", ((TextView) screen.findViewById(R.id.junk_size_text)).getText().toString());
        assertEquals("Junk Clean", ((TextView) screen.findViewById(R.id.clean_text_view)).getText().toString());
        // After all five index events the bottom button is clickable, and the result fragment has
        // replaced the scan fragment.
        assertTrue(screen.findViewById(R.id.ll_clean_bottom).isClickable());
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
    }

    @Test
    public void junkOfSomeMegabytesIsNotShownInKilobytes() {
        ActivityController<JunkCActivity> controller = Robolectric.buildActivity(JunkCActivity.class, homeButtonIntent());
        assertThrows(NullPointerException.class, controller::create);
        JunkCActivity screen = remember(controller.get());

        // 3L << 20 is 3 MiB. The number shows 3, and the unit must be something other than the
        // kilobyte string.
        post(new JunkItemHolder(new JunkItem(1, null, 3L << 20, "big", 2, true, "/s/big.apk", "big", "/s/big.apk", null)));
        assertEquals("3", ((TextView) screen.findViewById(R.id.junk_size_text)).getText().toString());
        assertNotEquals(app.getString(R.string.kb), ((TextView) screen.findViewById(R.id.unit)).getText().toString());
    }

    @Test
    public void cleanDeletesCheckedFilesOpensFinishPageAndRevisitStopsAgain() throws Exception {
        // The engine service subscribes to JunkEntry asynchronously. The loop waits up to 100 × 50
        // ms = 5 s for that subscriber before the clean is triggered.
        Robolectric.buildService(ColdCleanLocalService.class).create();
        for (int i = 0; i < 100 && !EventBus.getDefault().hasSubscriberForEvent(JunkEntry.class); i++) {
            Thread.sleep(50);
        }
        JunkCActivity screen = scannedScreen();

        // untick the whole "Obsolete APKs" group, as its row's check box does (the page's view is never made)
        screen.junkGroups.get(1).checked = false;
        // The click starts the clean through the engine.
        screen.findViewById(R.id.ll_clean_bottom).performClick();
        // what the click's 5 s delayed action calls; the window never showed, so the view runs no posted action
        screen.updateResultFragment();

        // old.apk survives because its whole group was unticked, and keep.apk was never ticked.
        assertTrue(new File(storage, "Download/old.apk").exists());
        assertTrue(new File(storage, "Download/keep.apk").exists());
        // The ticked residual folders, the app-cache folder and the rule's file are deleted
        // through the engine.
        assertFalse(new File(storage, "gameA").exists());
        assertFalse(new File(storage, "gameB").exists());
        assertFalse(new File(storage, "Android/data/com.example.app/cache").exists());
        assertFalse(new File(storage, "tencent/cache/img1.tmp").exists());
        // One flag per group in group order. The single false, at index 1, is the unticked APK
        // group.
        assertTrue(Arrays.equals(new boolean[]{true, true, false, true, true}, JCResultFragment.checkedFlags));
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCFinishActivity.class.getName(), finish.getComponent().getClassName());
        // Starting the finish page also finishes this screen.
        assertTrue(screen.isFinishing());

        // a second visit a moment later dies at the same read before its 5-minute test
        ActivityController<JunkCActivity> again = Robolectric.buildActivity(JunkCActivity.class, homeButtonIntent());
        assertThrows(NullPointerException.class, again::create);
        remember(again.get());
        // The second visit starts no activity, since its create stops before any navigation.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent homeButtonIntent() {
        // Builds and resumes a fresh home page on each call, clicks its junk-clean button and
        // returns the intent that click started. This way every screen under test opens with the
        // intent a user would produce.
        ColdMainActivity main = Robolectric.buildActivity(ColdMainActivity.class).setup().get();
        main.findViewById(R.id.home_junk_clean).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private JunkCActivity remember(JunkCActivity activity) {
        opened.add(activity);
        return activity;
    }

    /** The screen past its stop, fed what the engine posts for files made under external storage. */
    private JunkCActivity scannedScreen() throws Exception {
        ActivityController<JunkCActivity> controller = Robolectric.buildActivity(JunkCActivity.class, homeButtonIntent());
        // Same stop as in the first test. Everything after this runs on the half-created screen.
        assertThrows(NullPointerException.class, controller::create);
        JunkCActivity screen = remember(controller.get());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "copied text"));

        // Fixture sizes match the sizes posted below, so the totals and the deletion checks line
        // up.
        File oldApk = file("Download/old.apk", 3000);
        File keepApk = file("Download/keep.apk", 2000);
        file("gameA/save.dat", 1000);
        file("gameB/save.dat", 1000);
        // appCache and rule keep the parent folders rather than the files, because the items below
        // name folders.
        File appCache = file("Android/data/com.example.app/cache/c.bin", 5000).getParentFile();
        File rule = file("tencent/cache/img1.tmp", 4096).getParentFile();

        post(new LabelHolder(oldApk.getPath()));
        post(new JunkItemHolder(new JunkItem(1, null, 3000, "old", 2, true, oldApk.getPath(), "old", oldApk.getAbsolutePath(), null)));
        // keep.apk is posted with its sixth argument false, unlike old.apk, so it starts unticked.
        post(new JunkItemHolder(new JunkItem(1, null, 2000, "keep", 2, false, keepApk.getPath(), "keep", keepApk.getAbsolutePath(), null)));
        for (String game : new String[]{"gameA", "gameB"}) {
            post(new JunkItemHolder(new JunkItem(5, null, 1000, "Game residual", 2, true, "Game residual", "Game residual",
                    new File(storage, game).getPath(), null)));
        }
        // The rule item is built with size 0, then given category 4 and size 4096 afterwards. Its
        // relatedNames lists both the file and its folder.
        JunkItem ruleItem = new JunkItem(10, null, 0L, null, 2, true, null, "Chat cache", rule.getAbsolutePath(), null);
        ruleItem.category = 4;
        ruleItem.relatedNames = new HashSet<>(Arrays.asList(new File(rule, "img1.tmp").getAbsolutePath(), rule.getAbsolutePath()));
        ruleItem.size = 4096;
        post(new JunkItemHolder(ruleItem));
        // The app-cache item is likewise built with size 0 and given its 5000 bytes afterwards.
        JunkItem cacheItem = new JunkItem(2, null, 0L, "com.example.app", 2, true, "", "example cache",
                appCache.getAbsolutePath(), null);
        cacheItem.size = 5000;
        post(new JunkItemHolder(cacheItem));
        // One IndexHolder for each of the five groups, numbered 1 to 5.
        for (int part = 1; part <= 5; part++) {
            post(new IndexHolder(part));
        }
        return screen;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        // Idling 10 ms runs the main-thread subscribers, and any short delayed posts, before the
        // next event is sent. This keeps the handling order fixed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private File file(String path, int size) throws Exception {
        File file = new File(storage, path);
        // Parent folders are created first. The bytes written are all zero, so only the file
        // length matters.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
