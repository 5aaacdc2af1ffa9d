/*
 * Serializable record of a title, path, summary and version, with the version defaulting to zero.
 */
package com.rensanex.clean.app.perfect.common.util;

import java.io.Serializable;

public final class FileEntry implements Serializable {
    public String title;
    public String path;
    public String summary;
    public int version = 0;
}
