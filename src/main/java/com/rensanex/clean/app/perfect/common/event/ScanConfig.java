/*
 * Bundles a filter list, an excluded set, an item list and a scan level for one scan request.
 */
package com.rensanex.clean.app.perfect.common.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {

    private List filters = new ArrayList();
    private Set excluded = new HashSet();
    public static int MODE_FAST = 1;
    public static int MODE_DEEP = 2;
    private List items = new ArrayList();
    private int level = 0;

    /**
     * Stores the given collections by reference in place of the default empty ones. Null arguments
     * leave null fields, and later changes the caller makes to them show through here.
     */
    public ScanConfig(List filters, Set excluded, List items, int scanLevel) {
        this.filters = filters;
        this.excluded = excluded;
        this.items = items;
        this.level = scanLevel;
    }
}
