/*
 * Holds display and filtering flags for one junk entry as a serializable set of public fields; the
 * class has no behavior, so callers read and set the flags directly.
 */
package com.rensanex.clean.app.perfect.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkInfoBean implements Serializable {

    public ArrayList   children;
    public String      name;
    public String      path;
    public boolean     visible = true;
    public boolean     expandedFlag = false;
    public boolean     selectable = true;
    public boolean     hidden = false;
    public boolean     enabled = true;
    public boolean     locked = false;
    public boolean     removable = false;
    public boolean     checked;
    public boolean     matchAll, nonRecursive, includeRoot;

}
