/*
 * Holds one string, fixed at construction and exposed through a read-only getter.
 */
package com.rensanex.clean.app.perfect.common.event;

public class StringHolder {
    private String value = "";

    public StringHolder(String input) {
        this.value = input;
    }

    public final String getValue() {
        return value;
    }
}
