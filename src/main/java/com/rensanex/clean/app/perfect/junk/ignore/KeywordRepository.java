/*
 * Both getters return fresh copies, so callers can change their lists without touching the shared
 * ones. Nothing in this class fills them.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import java.util.ArrayList;
import java.util.List;

public final class KeywordRepository {

    // Lower-case folder keywords: an APK found under one of them is listed unchecked.
    private static final List<String> keywords = new ArrayList<>();

    // Extra folders, relative to each storage root, searched for APK files.
    private static final List<String> paths = new ArrayList<>();

    public static List<String> getKeywords() {
        return new ArrayList<>(keywords);
    }

    public static List<String> getPaths() {
        return new ArrayList<>(paths);
    }
}
