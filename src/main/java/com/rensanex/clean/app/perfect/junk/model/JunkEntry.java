/*
 * Pairs a junk item with a batch size defaulting to zero.
 */
package com.rensanex.clean.app.perfect.junk.model;

import lombok.Getter;
import lombok.Setter;

public final class JunkEntry {
    @Getter @Setter
    private BaseJunk junk;
    @Getter @Setter
    private int batchSize = 0;
}
