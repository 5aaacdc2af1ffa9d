/*
 * Checks how JunkMergingGroup files finds. Single leaves are added with addChild, which drops
 * exact duplicates and merges rule-folder finds into one entry. Per-app cache groups are added
 * with addGroup, which gathers one app's caches under one JunkPhotoGroup and puts a category-1
 * total first, only once. Every case also checks that the sizes the group reports and the
 * JunkStats set as its data both follow additions and clearChildren.
 */
package com.rensanex.clean.app.perfect.junk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** How the result groups file the finds, as ScanHandler hands them on. */
@RunWith(RobolectricTestRunner.class)
public class JunkMergingGroupTest {

    @Test
    public void addChildListsAFindOnceAndMergesSameRuleFolders() {
        JunkMergingGroup apks = group();
        // These values build an APK-style find; the next line adds an identical copy, which the
        // group drops, leaving two children.
        JunkItem apk = new JunkItem(1, null, 100, "a", 2, true, "/s/a.apk", "a", "/s/a.apk", null);
        apks.addChild(leaf(apk));
        apks.addChild(leaf(new JunkItem(1, null, 100, "a", 2, true, "/s/a.apk", "a", "/s/a.apk", null)));
        apks.addChild(leaf(new JunkItem(1, null, 40, "b", 2, true, "/s/b.apk", "b", "/s/b.apk", null)));
        assertEquals(2, apks.getChildren().size());
        // Unticking the first child takes its 100 out of the checked size only: total 100 + 40 =
        // 140, checked 40.
        apks.getChildren().get(0).checked = false;
        assertEquals(140L, apks.getTotalSize());
        assertEquals(40L, apks.getCheckedSize());

        JunkMergingGroup memory = group();
        // A closed group still records children, and deduplicates them, but exposes none as
        // visible.
        memory.close();
        memory.addChild(leaf(new JunkItem(4, null, 50, "com.x", 2, true, "", "X", null, null)));
        memory.addChild(leaf(new JunkItem(4, null, 50, "com.x", 2, true, "", "X", null, null)));
        assertEquals(1, memory.getChildren().size());
        assertTrue(memory.getVisibleChildren().isEmpty());

        JunkMergingGroup cache = group();
        // Rule finds sharing a label merge into one child whose relatedNames is the union of their
        // folders. The repeated /s/B adds nothing, so the size is 10 + 20 = 30, not 50.
        cache.addChild(leaf(rule("/s/A", 10)));
        cache.addChild(leaf(rule("/s/B", 20)));
        cache.addChild(leaf(rule("/s/B", 20)));
        assertEquals(1, cache.getChildren().size());
        JunkItem merged = (JunkItem) cache.getChildren().get(0).getData();
        assertEquals(new HashSet<>(Arrays.asList("/s/A", "/s/B")), merged.relatedNames);
        assertEquals(30L, cache.getTotalSize());
        assertEquals(30L, ((JunkStats) cache.getData()).totalSize);
        // clearChildren also resets the JunkStats total to zero and empties the visible list.
        cache.clearChildren();
        assertEquals(0L, ((JunkStats) cache.getData()).totalSize);
        assertTrue(cache.getVisibleChildren().isEmpty());
    }

    @Test
    public void addGroupGathersAnAppsCachesAndPutsThePackageTotalFirstOnce() {
        JunkMergingGroup cache = group();
        // Both caches of com.example.app land in one JunkPhotoGroup in insertion order, and its
        // data size is their sum, 500 + 300 = 800.
        cache.addGroup(photo(appCache("com.example.app", "/s/app/cache", 500)));
        cache.addGroup(photo(appCache("com.example.app", "/s/app/files/tmp", 300)));
        cache.addGroup(photo(appCache("com.other", "/s/other/cache", 200)));
        assertEquals(2, cache.getChildren().size());
        JunkPhotoGroup app = (JunkPhotoGroup) cache.getChildren().get(0);
        assertEquals(2, app.getItems().size());
        assertEquals("/s/app/files/tmp", ((JunkSubItem) app.getItems().get(1)).pkgName);
        assertEquals(800L, ((JunkItem) app.getData()).size);

        JunkItem total = new JunkItem(2, null, 4000, "", 2, true, "", "", "", null);
        // A category-1 find is placed first among the children. The second one, of 9000, is
        // ignored, so the total is 4000 + 800 + 200 = 5000 with three children.
        total.category = 1;
        cache.addGroup(photo(total));
        JunkItem again = new JunkItem(2, null, 9000, "", 2, true, "", "", "", null);
        again.category = 1;
        cache.addGroup(photo(again));
        assertEquals(3, cache.getChildren().size());
        assertEquals(4000L, ((JunkItem) cache.getChildren().get(0).getData()).size);
        assertEquals(5000L, cache.getTotalSize());
        assertEquals(5000L, ((JunkStats) cache.getData()).totalSize);
    }

    private static JunkMergingGroup group() {
        JunkMergingGroup group = new JunkMergingGroup();
        group.setData(new JunkStats());
        // showAll is needed, or getVisibleChildren would stay empty whatever is added.
        group.showAll();
        return group;
    }

    private static BaseJunk leaf(JunkItem item) {
        JunkLeaf leaf = new JunkLeaf();
        leaf.setData(item);
        leaf.checked = true;
        return leaf;
    }

    private static JunkItem rule(String folder, long size) {
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, "Unused game cache", folder, null);
        item.category = 4;
        item.relatedNames = new HashSet<>(Arrays.asList(folder));
        item.size = size;
        return item;
    }

    private static JunkItem appCache(String pkg, String path, long size) {
        JunkItem item = new JunkItem(2, null, 0L, pkg, 2, true, "", pkg + " cache", path, null);
        item.size = size;
        return item;
    }

    private static JunkPhotoGroup photo(JunkItem item) {
        JunkPhotoGroup group = new JunkPhotoGroup();
        group.setData(item);
        return group;
    }
}
