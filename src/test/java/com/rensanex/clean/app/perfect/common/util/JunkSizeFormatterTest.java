/*
 * Builds merging groups from fake rows and checks that formatJunkSize adds up the rows' sizes to
 * choose the unit, and returns the caller's fallback text when the group carries no stats. group()
 * is the only builder: each row is a JunkLeaf wrapping a JunkItem whose third constructor argument
 * is the size.
 */
package com.rensanex.clean.app.perfect.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkLeaf;
import com.rensanex.clean.app.perfect.junk.model.JunkStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The size a group row shows on the scan and result pages (its number format is hidden; the unit shows). */
@RunWith(RobolectricTestRunner.class)
public class JunkSizeFormatterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void groupSizeSumsItsRowsInto_MB_or_GB() {
        // 3 MiB + 2 MiB = 5 MiB stays under a gigabyte, so the unit is MB. 2 GiB + 1 GiB = 3 GiB
        // gives GB.
        assertEquals("MB", JunkSizeFormatter.formatJunkSize(group(3L << 20, 2L << 20), "-", app));
        assertEquals("GB", JunkSizeFormatter.formatJunkSize(group(2L << 30, 1L << 30), "-", app));
        // setData is never called, so the group has no JunkStats and the fallback "-" comes back
        // unchanged.
        JunkMergingGroup noStats = new JunkMergingGroup();
        assertEquals("-", JunkSizeFormatter.formatJunkSize(noStats, "-", app));
    }

    private static JunkMergingGroup group(long... sizes) {
        JunkMergingGroup group = new JunkMergingGroup();
        // Stats are attached before the rows are added. Without them the formatter returns the
        // fallback, as the noStats case shows.
        group.setData(new JunkStats());
        for (int i = 0; i < sizes.length; i++) {
            JunkItem item = new JunkItem(10, null, sizes[i], null, 2, true, null, "row" + i, null, null);
            JunkLeaf row = new JunkLeaf();
            row.setData(item);
            group.addChild(row);
        }
        return group;
    }
}
