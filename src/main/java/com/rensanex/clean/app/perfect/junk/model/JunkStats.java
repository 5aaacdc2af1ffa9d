/*
 * Running size totals that JunkMergingGroup updates as children are added.
 */
package com.rensanex.clean.app.perfect.junk.model;

/**
 * 垃圾统计信息
 */
public final class JunkStats {
    public int  titleResId;
    public long totalSize;
    public long checkedSize;
}
