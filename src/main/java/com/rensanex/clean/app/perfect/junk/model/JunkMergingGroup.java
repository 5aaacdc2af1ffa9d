/*
 * Top-level junk category that merges incoming entries into existing children instead of always
 * appending, and keeps a running total in the JunkStats held as its data. addChild compares each
 * new JunkItem with the existing children by package name, by path plus a file-name list, by group
 * or by path, depending on the item. addGroup folds JunkPhotoGroup entries into a group of the
 * same name as sub-items. A JunkStats must be set as data before any add or clear, since every one
 * of these methods casts getData() to it.
 */
package com.rensanex.clean.app.perfect.junk.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 根据每条垃圾属性的不同，将其分类
 */
public final class JunkMergingGroup extends JunkGroup {

    /**
     * 将单一的垃圾记录合并到相关的类目下
     *
     * @param junk
     */
    @Override
    public final void addChild(BaseJunk junk) {
        // Each existing child is tested in turn; a match sets isExist and ends the loop, and only
        // an entry that matched nothing is appended, with its size added to the total.
        boolean isExist = false;
        for (BaseJunk child : children) {
            JunkItem childItem = ((JunkItem) child.getData());
            JunkItem junkItem = ((JunkItem) junk.getData());
            // Type 1 merges on a non-empty package name, and a match changes no size, so a
            // duplicate package is dropped. Example: a child named a already exists, so a new item
            // named a is discarded and totalSize stays the same.
            if (junkItem.type == 1) {
                if (TextUtils.isEmpty(childItem.name) || TextUtils.isEmpty(junkItem.name)
                        || !childItem.name.equals(junkItem.name)) {
                    continue;
                }
            } else if (junkItem.type == 5) {
                if (TextUtils.isEmpty(junkItem.name) || junkItem.path == null
                        || childItem.path == null || !childItem.path.equals(junkItem.path)) {
                    continue;
                }
                List names = ((JunkFileGroup) child).getEntries();
                if (!names.contains(junkItem.name)) {
                    childItem.size += junkItem.size;
                    ((JunkStats) getData()).totalSize += junkItem.size;
                    names.add(junkItem.name);
                }
            } else if (junkItem.group != null) {
                if (!junkItem.group.equals(childItem.group)) {
                    continue;
                }
            } else {
                // Otherwise the path decides the match. A category 4 child whose relatedNames is
                // not already a superset of the new names takes them in, along with the item's
                // size; its relatedNames must not be null here.
                if (junkItem.path == null || !junkItem.path.equals(childItem.path)) {
                    continue;
                }
                if (childItem.category == 4 && junkItem.relatedNames != null
                        && !(childItem.relatedNames.containsAll(junkItem.relatedNames))) {
                    childItem.relatedNames.addAll(junkItem.relatedNames);
                    ((JunkStats) getData()).totalSize += junkItem.size;
                    childItem.size += junkItem.size;
                }
            }
            isExist = true;
            break;
        }

        if (!isExist) {//没有可合并的结点时作为新子项加入并累计总大小
            ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;
            super.addChild(junk);
        }
    }

    /**
     * 指定位置添加子结点
     *
     * @param junk
     * @param index
     */
    @Override
    public final void addChild(BaseJunk junk, int index) {
        ((JunkStats) getData()).totalSize += ((JunkItem) junk.getData()).size;

        // The indexed insert skips the merge check and always adds the size to the total.
        super.addChild(junk, index);
    }

    /**
     * 添加分组结点，同组时合并到已有分组
     *
     * @param data
     */
    public final void addGroup(JunkPhotoGroup data) {
        JunkItem junkItem = (JunkItem) data.getData();
        // Category 1 items skip sub-item building; they go in at index 0 only when the first child
        // is not already category 1, so this method puts at most one such group at the front.
        if (((JunkItem) data.getData()).category != 1) {
            // Builds a sub-item from the item: the thumbnail becomes its icon, checkable its
            // checked flag and expandable its keyed flag, and keyed sub-items take extraText as
            // their key.
            JunkSubItem subItem = new JunkSubItem();
            subItem.icon = junkItem.thumbnail;
            subItem.application = true;
            subItem.size = junkItem.size;
            subItem.checked = junkItem.checkable;
            subItem.keyed = junkItem.expandable;
            if (subItem.keyed) {
                subItem.initSubKeys();
                subItem.key = junkItem.extraText;
            }
            // Falls back to the path as the title when the label is empty.
            if (TextUtils.isEmpty(junkItem.label)) {
                subItem.title = junkItem.path;
            } else {
                subItem.title = junkItem.label;
            }

            subItem.pkgName = junkItem.name;
            // Looks for an existing JunkPhotoGroup of the same group; once one is found, the
            // method returns after handling it, whether or not the entry was added.
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof JunkPhotoGroup) {
                    JunkPhotoGroup currGroup = (JunkPhotoGroup) children.get(i);
                    JunkItem currData = (JunkItem) currGroup.getData();
                    if (currData.isSameGroup(junkItem)) {
                        for (JunkSubItem currItem : (List<JunkSubItem>) currGroup.getItems()) {
                            // Keyed: a sub-item with the same key that does not yet list this
                            // package takes it in, and the size is added to the sub-item, the
                            // group and the total. Example: key k with subKeys [p1] and size 10,
                            // plus new p2 of size 5, gives subKeys [p1, p2] and size 15.
                            if (subItem.keyed) {
                                if (!TextUtils.isEmpty(currItem.pkgName) && !TextUtils.isEmpty(subItem.pkgName)
                                        && !TextUtils.isEmpty(subItem.key) && !TextUtils.isEmpty(currItem.key)
                                        && subItem.key.equals(currItem.key) && currItem.subKeys != null
                                        && !currItem.subKeys.contains(subItem.pkgName)) {
                                    currItem.subKeys.add(subItem.pkgName);
                                    ((JunkStats) getData()).totalSize += junkItem.size;
                                    currItem.size += junkItem.size;
                                    currData.size = junkItem.size + currData.size;
                                    return;
                                }
                            } else if (!TextUtils.isEmpty(currItem.pkgName) && subItem.pkgName != null && !currItem.pkgName.equals(subItem.pkgName)) {
                                ((JunkStats) getData()).totalSize += junkItem.size;
                                currData.size += junkItem.size;
                                currGroup.addPhoto(subItem);
                                return;
                            }
                        }
                        // When no sub-item took it, a keyed entry becomes a new sub-item listing
                        // its own package; an unkeyed entry is dropped without any size change.
                        if (subItem.keyed) {
                            subItem.initSubKeys();
                            ((JunkStats) getData()).totalSize += junkItem.size;
                            currData.size += junkItem.size;
                            subItem.subKeys.add(subItem.pkgName);
                            currGroup.addPhoto(subItem);
                        }
                        return;
                    }
                }
            }

            ((JunkStats) getData()).totalSize += junkItem.size;
            if (subItem.keyed) {
                subItem.initSubKeys();
                subItem.subKeys.add(subItem.pkgName);
            }
            data.addPhoto(subItem);
            super.addChild(data);
        } else if (children.size() <= 0 || ((JunkItem) children.get(0).getData()).category != 1) {
            ((JunkStats) getData()).totalSize += junkItem.size;
            super.addChild(data, 0);
        }
    }

    /**
     * 获取缓存大小
     *
     * @return 缓存大小
     */
    public final long getTotalSize() {
        // Sums each child's size fresh on every call; it neither reads nor updates JunkStats.
        long total = 0;
        for (BaseJunk child : children) {
            total += ((JunkItem) child.getData()).size;
        }
        return total;
    }

    /**
     * 获取被选中的垃圾大小
     *
     * @return 选中大小
     */
    public final long getCheckedSize() {
        long total = 0;
        for (BaseJunk child : children) {
            // Counts a child only when the node's checked flag is set; the JunkItem's selected
            // flag is not consulted, and JunkStats.checkedSize is not updated.
            total = child.checked ? total + ((JunkItem) child.getData()).size : total;
        }
        return total;
    }

    /**
     * 调用基类方法清空结点
     */
    @Override
    public final void clearChildren() {
        ((JunkStats) getData()).totalSize = 0;
        ((JunkStats) getData()).checkedSize = 0;
        // Both stats are reset before the base clear, which empties the visible list only while
        // mirroring is on.
        super.clearChildren();
    }
}
