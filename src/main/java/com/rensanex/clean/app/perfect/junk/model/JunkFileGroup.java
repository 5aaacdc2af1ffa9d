/*
 * Junk node that also carries a list of entry names; JunkMergingGroup uses it to record the file
 * names already merged under one path.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkFileGroup extends BaseJunk implements Serializable {

    List entries = null;

    public JunkFileGroup() {
        entries = new ArrayList();
    }

    public final List getEntries() {
        return entries;
    }

}
