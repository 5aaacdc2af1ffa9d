/*
 * Sums the byte sizes of a merging group's children and formats the total with
 * FormatUtils.formatSize, or returns the fallback unchanged when the group's data is null.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;

import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;

public class JunkSizeFormatter {
    public static String formatJunkSize(JunkMergingGroup junkMergingGroup, String fallback, Context context) {
        if (junkMergingGroup.getData() != null) {
            long total = 0;
            // Each child's getData() must be a JunkItem, or a ClassCastException is thrown.
            // Children of 1024 and 2048 bytes give a total of 3072.
            for (BaseJunk junk : junkMergingGroup.children) {
                total += ((JunkItem) junk.getData()).size;
            }

            fallback = FormatUtils.formatSize(context, total);
        }

        return fallback;
    }
}
