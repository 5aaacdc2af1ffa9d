/*
 * Second-level entry shown under a photo group; keyed entries collect the package names that share
 * their key in subKeys, which stays null until initSubKeys is called.
 */
package com.rensanex.clean.app.perfect.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 二级项
 */
public class JunkSubItem implements Serializable {
    public boolean application;
    public boolean checked;
    public boolean keyed = false;
    public String key = "";
    public String path;
    public String pkgName;
    public long size;
    public Bitmap icon;
    public List subKeys = null;
    public String title;
    public boolean system;

    /**
     * Replaces any existing list, so keys collected before are discarded.
     */
    public final void initSubKeys() {
        this.subKeys = new ArrayList();
    }


}
