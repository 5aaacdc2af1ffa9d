/*
 * Parent node holding children, plus a visibleChildren list that copies each add and clear only
 * while mirrorEnabled is set. close stops the mirroring and empties the visible list; showAll
 * turns mirroring back on and appends every child.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾类目根结点
 */
public class JunkGroup extends BaseJunk {

    public List<BaseJunk> children = new ArrayList<>();
    protected List        visibleChildren = new ArrayList();
    /**
     * 镜像操作标志位
     */
    public boolean mirrorEnabled = true;

    public List<BaseJunk> getChildren() {
        return children;
    }

    /**
     * 添加子结点
     *
     * @param junk 子结点
     */
    public void addChild(BaseJunk junk) {
        children.add(junk);
        if (this.mirrorEnabled) {
            visibleChildren.add(junk);
        }
    }

    /**
     * 添加子结点(指定位置)
     *
     * @param junk  子结点
     * @param index 位置索引
     */
    public void addChild(BaseJunk junk, int index) {
        children.add(index, junk);
        if (this.mirrorEnabled) {
            // Uses the same index in the visible list, which matches the child's position only
            // while both lists hold the same items.
            visibleChildren.add(index, junk);
        }
    }

    /**
     * 清空结点
     */
    public void clearChildren() {
        children.clear();
        if (mirrorEnabled) {
            visibleChildren.clear();
        }
    }


    public void showAll() {
        mirrorEnabled = true;
        // Appends without clearing first, so the two lists match only if close emptied the visible
        // list beforehand; for example, close and then showAll with three children leaves three
        // visible.
        visibleChildren.addAll(children);
    }


    public List getVisibleChildren() {
        return this.visibleChildren;
    }

    public void close() {
        mirrorEnabled = false;
        visibleChildren.clear();
    }
}
