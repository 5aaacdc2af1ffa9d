/*
 * Read-only view of a title, summary, name and int type. It sits beside three static codes with
 * the values 1, 2 and 3.
 */
package com.rensanex.clean.app.perfect.common.event;

public class ItemInfo {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;

    private String title;
    private String summary;
    private int type;
    private String name;

    public final String getTitle() {
        return title;
    }

    public final String getSummary() {
        return summary;
    }

    public final int getType() {
        return type;
    }

    public final String getName() {
        return name;
    }
}
