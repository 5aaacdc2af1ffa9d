/*
 * Describes one junk entry found by a scan: type, group, path, package name, size and display
 * data. The constructor also builds one JunkSubItem from the label, package and icon bitmap and
 * puts it in photos, so every item starts with one checked sub-entry. isSameGroup compares group
 * strings. toString joins group, path, label, name, type and size with strings from
 * DesCipher.decrypt.
 */
package com.rensanex.clean.app.perfect.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {
    public Set tempFiles;
    public Set extraPaths;
    public Set relatedNames;
    public Set extraRefs;
    public Set pathSet;
    public boolean checkable;
    public String extraText = "";
    public int category = 0;

    public String group;
    public boolean hidden = false;
    public int priority;
    public int quantity = 1;
    public List<RunningProcessBean> runningProcesses;
    public boolean selected;
    public String summary = "";
    public int type;
    public boolean installed;
    public Bitmap thumbnail;
    public Drawable icon;
    public long size;
    public String label;
    public String path;
    public String name;
    public List photos;
    public boolean ignorable = false;
    public boolean expandable = false;
    public int flags;
    public int groupType;


    /**
     * The pkg argument is stored as name, not as path; selected starts false and flags starts at
     * zero whatever checkable is.
     */
    public JunkItem(int type, Bitmap thumbnail, long size, String group, int priority, boolean checkable, String label, String path, String pkg, Bitmap iconBitmap) {
        this.type = type;
        this.thumbnail = thumbnail;
        this.size = size;
        this.group = group;
        this.priority = priority;
        this.checkable = checkable;
        this.label = label;
        this.path = path;
        this.selected = false;
        this.flags = 0;
        this.name = pkg;
        this.photos = new ArrayList();
        JunkSubItem item = new JunkSubItem();
        item.icon = iconBitmap;
        item.checked = true;
        item.title = label;
        item.pkgName = pkg;
        photos.add(item);
    }

    public final boolean isSameGroup(JunkItem that) {
        // Throws NullPointerException when this item's group is null; a null group on the other
        // item simply gives false.
        return this.group.equals(that.group);
    }

    @Override
    public String toString() {
        return DesCipher.decrypt("") + group
                + DesCipher.decrypt("") + path
                + DesCipher.decrypt("") + label
                + DesCipher.decrypt("") + name
                + DesCipher.decrypt("") + type
                + DesCipher.decrypt("") + size
                + DesCipher.decrypt("");
    }
}
