/*
 * Pairs a name and path with a selection flag and an expansion flag; every new instance starts
 * selected and collapsed, since the constructor sets both flags again.
 */
package com.rensanex.clean.app.perfect.junk.bean;

import java.io.Serializable;

public final class JunkSelection implements Serializable {
    public String name;
    public String path;
    public boolean selected = true;
    public boolean expanded = false;


    public JunkSelection(String name, String path) {
        this.name = name;
        this.path = path;
        this.selected = true;
        this.expanded = false;

    }
}
