/*
 * Node holding a list of items and a mirror list that receives additions only while mirrorOn is
 * set; mirrorOn starts false, so by default only items grows.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemList extends BaseJunk implements Serializable {

    boolean mirrorOn = false;
    List    items = new ArrayList();
    List    mirrorItems = new ArrayList();

    public List getItems() {
        return items;
    }

    public void addItem(Object item) {
        items.add(item);
        if (mirrorOn) {
            mirrorItems.add(item);
        }
    }
}
