/*
 * Pins the ad catalogue. For each placement, it checks the source/format pairs that buildAdList
 * returns, in order, and which of those items AdValueResolver can turn into a unit id. order()
 * joins a placement's items with spaces, so a whole waterfall is compared in one assertion.
 */
package com.rensanex.clean.app.perfect.ads.external.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensanex.clean.app.perfect.ads.cache.AdItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The built-in catalogue (the waterfall order of each placement) and the unit ids it resolves to. */
public class AdListBuilderTest {

    @Test
    public void placementsListTheirNetworksInWaterfallOrder() {
        assertEquals("2/4 11/4 15/4 14/4 2/3 11/2 15/3 14/3", order(10));
        // Placements 10 and 13 share the same list, item for item.
        assertEquals(order(10), order(13));
        assertEquals("2/3 11/2 15/3 14/3", order(28));
        assertEquals("11/1 15/3 14/3 2/3", order(3));
        assertEquals("0/1 15/3", order(7));
        assertEquals("11/4 15/4", order(47));
        assertEquals("11/1 14/3", order(46));
        // A placement with no catalogue entry yields no items, which renders as an empty string.
        assertEquals("", order(2002));
        // Every built item carries the placement it was built for; placement 31 stands as the
        // sample.
        for (AdItem item : AdListBuilder.buildAdList(31)) {
            assertEquals(31, item.slot);
        }
    }

    @Test
    public void everyCatalogueEntryResolvesToAUnitIdButTheStopEntry() {
        int[] placements = {1, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 20, 24, 27, 28, 32, 42, 43, 46, 47, 2001, 2003, 2004};
        for (int placement : placements) {
            for (AdItem item : AdListBuilder.buildAdList(placement)) {
                String id = AdValueResolver.resolveValue(item);
                // Source 0 marks the stop entry, as in placement 7's leading 0/1; it has no unit
                // id.
                if (item.source == 0) {
                    assertNull(id);
                } else {
                    assertNotNull(placement + "/" + item.source, id);
                }
            }
        }
        // resolveValue works from an item's fields alone, so hand-built items outside the lists
        // can be checked. Two of them resolve to null and one to an empty id.
        assertNull(AdValueResolver.resolveValue(new AdItem(28, 13, 3)));
        assertNull(AdValueResolver.resolveValue(new AdItem(5, 11, 1)));
        assertTrue(AdValueResolver.resolveValue(new AdItem(3, 9, 4)).isEmpty());
    }

    private static String order(int placement) {
        List<String> parts = new ArrayList<>();
        for (AdItem item : AdListBuilder.buildAdList(placement)) {
            parts.add(item.source + "/" + item.format);
        }
        return String.join(" ", parts);
    }
}
