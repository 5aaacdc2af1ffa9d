/*
 * Holds a label string that Lombok lets callers set but not read.
 */
package com.rensanex.clean.app.perfect.junk.model;

import lombok.Setter;

public final class JunkLabel {
    @Setter
    private String label;
}
