/*
 * Wraps one JunkItem given at construction; getItem returns that same reference, which may be
 * null.
 */
package com.rensanex.clean.app.perfect.common.event;

import com.rensanex.clean.app.perfect.junk.model.JunkItem;

public final class JunkItemHolder {
    private JunkItem junkItem = null;

    public JunkItemHolder(JunkItem item) {
        this.junkItem = item;
    }

    public final JunkItem getItem() {
        return this.junkItem;
    }
}
