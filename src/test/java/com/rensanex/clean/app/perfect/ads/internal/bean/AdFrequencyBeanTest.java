/*
 * Checks how AdFrequencyBean parses a rule string into mode, start hour, end hour, maximum shows
 * and minimum gap, in the order fields() lists them.
 */
package com.rensanex.clean.app.perfect.ads.internal.bean;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The time-window rule of the lock, unlock-clean and app-clean screens; its separator is hidden (""). */
public class AdFrequencyBeanTest {

    @Test
    public void onlyAFiveCharacterRuleFillsTheFields() {
        // Each of the five characters fills one single-digit field, so "19811" gives mode 1, hours
        // 9 to 8, one show and a one-hour gap.
        assertArrayEquals(new int[]{1, 9, 8, 1, 1}, fields(new AdFrequencyBean("19811")));
        // Any other length, null included, leaves the defaults 0, 0, 24, 1, 1.
        assertArrayEquals(new int[]{0, 0, 24, 1, 1}, fields(new AdFrequencyBean("1,9,8,1,1")));
        assertArrayEquals(new int[]{0, 0, 24, 1, 1}, fields(new AdFrequencyBean("")));
        assertArrayEquals(new int[]{0, 0, 24, 1, 1}, fields(new AdFrequencyBean(null)));
        // A non-digit ends parsing at that field, so the two fields before it are set and the rest
        // keep their defaults.
        assertArrayEquals(new int[]{1, 9, 24, 1, 1}, fields(new AdFrequencyBean("19x11")));
    }

    private static int[] fields(AdFrequencyBean bean) {
        return new int[]{bean.mode, bean.startHour, bean.endHour, bean.maxShows, bean.minGapHours};
    }
}
