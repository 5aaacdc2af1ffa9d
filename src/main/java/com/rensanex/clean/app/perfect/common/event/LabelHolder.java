/*
 * Immutable wrapper around one label string that is passed to the constructor.
 */
package com.rensanex.clean.app.perfect.common.event;

public final class LabelHolder {
    private String label;

    public LabelHolder(String name) {
        this.label = name;
    }

    public final String getLabel() {
        return label;
    }
}
