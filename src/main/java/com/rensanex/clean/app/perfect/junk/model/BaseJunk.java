/*
 * Base node for junk tree entries: a checked flag, an int state and an untyped payload that
 * subclasses cast to JunkItem or JunkStats.
 */
package com.rensanex.clean.app.perfect.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    public boolean checked = false;
    public int state = 0;
    Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }


}
