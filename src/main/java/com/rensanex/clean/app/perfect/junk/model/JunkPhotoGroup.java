/*
 * Item list for JunkSubItem entries; addPhoto just appends through JunkItemList.addItem.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;

public final class JunkPhotoGroup extends JunkItemList implements Serializable {

    public final void addPhoto(JunkSubItem item) {
        super.addItem(item);
    }

}
