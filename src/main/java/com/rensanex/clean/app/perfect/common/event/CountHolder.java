/*
 * Carries one int count fixed at construction and read back through getCount.
 */
package com.rensanex.clean.app.perfect.common.event;

public class CountHolder {
    int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
