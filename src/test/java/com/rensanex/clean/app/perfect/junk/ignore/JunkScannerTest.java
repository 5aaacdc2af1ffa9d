/*
 * Drives JunkScanner on its own under Robolectric and checks what it posts on the default
 * EventBus: part ends as IndexHolder, finds as JunkItemHolder, scanned paths as LabelHolder. A
 * Collector is registered before each test and unregistered after, so each test sees only its own
 * events. Each test writes real files under the emulated external storage and sets the four static
 * done flags on JunkCActivity to pick which scan parts run. It then starts the scanner and polls
 * until enough end events have arrived before asserting.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.JunkItemHolder;
import com.rensanex.clean.app.perfect.common.event.LabelHolder;
import com.rensanex.clean.app.perfect.common.util.CacheCleaner;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.junk.bean.JunkSelection;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The scanner on its own, as FileCleaner.startScan builds it once the rule tables are loaded (they
 * never are), here given one clean-rule folder under external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The scanner posts from its own threads, so Collector keeps every list synchronized; the
     * tests read the lists on the test thread.
     */
    private final Collector seen = new Collector();

    @Before
    public void listen() {
        // Posts made before registration reach no subscriber, so registering must come before any
        // scanner is started.
        EventBus.getDefault().register(seen);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(seen);
    }

    @Test
    public void scanReportsRuleFolderAndPathsAndEachPartsEnd_skippedPartsAndKeptFoldersNot() throws Exception {
        File apk = file("Download/old.apk");
        File ruleFile = file("tencent/cache/img1.tmp");
        List<String> roots = new SystemInfoHelper(app).getStoragePaths();
        Map<String, JunkSelection> rules = new HashMap<>();
        rules.put("/tencent/cache", new JunkSelection("/tencent/cache", "Chat cache"));

        // All four flags false lets every part run, and four end events are awaited, one per part.
        setDone(false, false, false, false);
        scanner(roots, rules, new HashSet<>()).start();
        awaitEnds(4);
        // Sets are compared because the parts finish on separate threads in no fixed order.
        assertEquals(new TreeSet<>(Arrays.asList(2, 3, 4, 5)), new TreeSet<>(seen.ends));
        // A rule-folder find carries the rule's label in path rather than a file path, which is
        // how ruleFolder picks it out.
        JunkItem rule = ruleFolder();
        assertEquals("Chat cache", rule.path);
        // 10 is the same type value JunkMergingGroupTest.rule gives rule-folder items.
        assertEquals(10, rule.type);
        assertTrue(rule.checkable);
        // relatedNames holds both the matched file and its folder, so a single 100-byte file
        // yields two entries.
        assertEquals(new HashSet<>(Arrays.asList(ruleFile.getAbsolutePath(), ruleFile.getParent())), rule.relatedNames);
        assertTrue(seen.paths.contains(apk.getPath()));
        // The reported path is the first storage root plus the rule key, so rule keys start with
        // "/" and are appended to each root.
        assertTrue(seen.paths.contains(roots.get(0) + "/tencent/cache"));

        // a re-scan of the residual part alone, with the rule folder on the ignore list
        seen.clear();
        setDone(true, true, false, true);
        scanner(roots, rules, Collections.singleton(roots.get(0) + "/tencent/cache")).start();
        awaitEnds(1);
        // The extra wait gives a late event from any other part time to arrive, so the
        // single-element check on ends is meaningful.
        Thread.sleep(300);
        assertEquals(Collections.singletonList(4), seen.ends);
        // The ignore list holds the full path (root plus rule key), and that alone is enough to
        // keep the rule folder out of the finds.
        assertNull(ruleFolder());
    }

    @Test
    public void aFolderOnTheIgnoreListIsExcluded() {
        String folder = storage.getPath() + "/tencent/cache";
        // The match is on the full folder path appearing in the list; the same folder is reported
        // as not excluded once it is absent from the list.
        assertTrue(CacheCleaner.isExcluded(app, folder, Arrays.asList("/other", folder), true));
        assertFalse(CacheCleaner.isExcluded(app, folder, Collections.singletonList("/other"), true));
    }

    @Test
    public void ruleFolderOfARuleMarkedUnselectedIsReportedUnticked() throws Exception {
        file("tencent/cache/img1.tmp");
        JunkSelection rule = new JunkSelection("/tencent/cache", "Chat cache");
        // The rule's selected flag comes out as the find's checkable flag, so an unselected rule
        // still shows up, just unticked.
        rule.selected = false;

        setDone(true, true, false, true);
        scanner(new SystemInfoHelper(app).getStoragePaths(), Collections.singletonMap("/tencent/cache", rule),
                new HashSet<>()).start();
        awaitEnds(1);
        assertFalse(ruleFolder().checkable);
    }

    private JunkItem ruleFolder() {
        // Iterating a synchronizedList needs its lock held by hand, or a concurrent add from a
        // scanner thread could break the loop.
        synchronized (seen.items) {
            for (JunkItem item : seen.items) {
                if ("Chat cache".equals(item.path)) {
                    return item;
                }
            }
        }
        return null;
    }

    private JunkScanner scanner(List<String> roots, Map<String, JunkSelection> rules, Set<String> kept) {
        // The white set comes from the running application, so this relies on Robolectric building
        // ColdCleanApplication as the app; the last three maps are passed empty.
        return new JunkScanner(app, roots, rules, ((ColdCleanApplication) app).getWhiteSet(), kept,
                new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    /**
     * These flags are static, so they carry over between tests; every test sets all four before
     * starting a scanner.
     */
    private static void setDone(boolean cache, boolean apk, boolean residual, boolean memory) {
        JunkCActivity.cacheDone = cache;
        JunkCActivity.apkDone = apk;
        JunkCActivity.residualDone = residual;
        JunkCActivity.memoryDone = memory;
    }

    private void awaitEnds(int count) throws InterruptedException {
        // Polls at most 200 times 50 ms, about 10 s, and returns quietly on timeout, leaving the
        // following assertions to fail.
        for (int i = 0; i < 200 && seen.ends.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    private File file(String path) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 zero bytes give the file a nonzero size.
            out.write(new byte[100]);
        }
        return file;
    }

    public static class Collector {
        final List<Integer> ends = Collections.synchronizedList(new ArrayList<>());
        final List<JunkItem> items = Collections.synchronizedList(new ArrayList<>());
        final List<String> paths = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(IndexHolder end) {
            ends.add(end.getIndex());
        }

        @Subscribe
        public void on(JunkItemHolder found) {
            items.add(found.getItem());
        }

        @Subscribe
        public void on(LabelHolder path) {
            paths.add(path.getLabel());
        }

        void clear() {
            ends.clear();
            items.clear();
            paths.clear();
        }
    }
}
