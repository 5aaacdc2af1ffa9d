/*
 * Mutable holder for a single boolean flag, false until setFlag is called.
 */
package com.rensanex.clean.app.perfect.common.event;

public class FlagHolder {
    private boolean flag;

    public void setFlag(boolean value) {
        this.flag = value;
    }

    public boolean getFlag() {
        return flag;
    }
}
