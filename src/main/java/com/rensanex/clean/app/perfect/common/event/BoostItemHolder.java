/*
 * Wraps one ProcessItem passed to its constructor and returns that same reference through
 * getBoostItem.
 */
package com.rensanex.clean.app.perfect.common.event;

import com.rensanex.clean.app.perfect.boost.bean.ProcessItem;

public class BoostItemHolder {
    private ProcessItem boostItem = new ProcessItem();

    public BoostItemHolder(ProcessItem item) {
        this.boostItem = item;
    }

    public ProcessItem getBoostItem() {
        return this.boostItem;
    }
}
