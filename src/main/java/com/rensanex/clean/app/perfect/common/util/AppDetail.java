/*
 * Serializable record of one app's name, package, id, size, description, path and count, all in
 * public fields.
 */
package com.rensanex.clean.app.perfect.common.util;

import java.io.Serializable;

public final class AppDetail implements Serializable {
    public String name;
    public String packageName;
    public int id;
    public int size;
    public String description;
    public String path;
    public int count;
}
