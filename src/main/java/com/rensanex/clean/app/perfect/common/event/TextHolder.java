/*
 * Mutable holder for one text string, set and read through final accessors; it starts as null.
 */
package com.rensanex.clean.app.perfect.common.event;

public class TextHolder {
    private String text;
    private boolean loaded = false;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
