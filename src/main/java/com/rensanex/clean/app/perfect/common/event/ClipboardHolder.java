/*
 * Carries a package-private label string, read back through getLabel.
 */
package com.rensanex.clean.app.perfect.common.event;

public class ClipboardHolder {
    String label;

    public String getLabel() {
        return this.label;
    }
}
