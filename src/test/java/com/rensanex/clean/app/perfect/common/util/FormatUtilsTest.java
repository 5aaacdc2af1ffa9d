/*
 * Pins two formatting helpers. isEmpty is true only for null and the empty string, so a single
 * space counts as content. formatSize chooses its unit from the byte count, and is checked once in
 * each of its three ranges.
 */
package com.rensanex.clean.app.perfect.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensanex.clean.app.perfect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void isEmptyOnlyForNullAndEmpty() {
        assertTrue(FormatUtils.isEmpty(null));
        assertTrue(FormatUtils.isEmpty(""));
        assertFalse(FormatUtils.isEmpty(" "));
        assertFalse(FormatUtils.isEmpty("a"));
    }

    @Test
    public void formatSizePicksTheUnitButShowsNoNumber() {
        // 2048 bytes is 2 × 1024, so the kilobyte unit is expected. Each later value is 1024 times
        // larger than the one before, which moves it up exactly one unit to megabytes and then
        // gigabytes.
        Application app = RuntimeEnvironment.getApplication();
        // The number formats are hidden (SystemInfoHelper.formatSize): only the unit is left.
        assertEquals(app.getString(R.string.kb), FormatUtils.formatSize(app, 2048));
        assertEquals(app.getString(R.string.mb), FormatUtils.formatSize(app, 2L * 1024 * 1024));
        assertEquals(app.getString(R.string.gb), FormatUtils.formatSize(app, 2L * 1024 * 1024 * 1024));
    }
}
