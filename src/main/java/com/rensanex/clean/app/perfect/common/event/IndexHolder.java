/*
 * Carries one int index set at construction and exposed read-only through getIndex.
 */
package com.rensanex.clean.app.perfect.common.event;

public class IndexHolder {
    int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
