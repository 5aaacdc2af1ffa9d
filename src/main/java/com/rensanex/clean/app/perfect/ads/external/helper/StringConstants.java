package com.rensanex.clean.app.perfect.ads.external.helper;

import com.DesCipher;

public class StringConstants {
    public static final String LOCATION_PREFS = DesCipher.decrypt("");
    public static final String ALL_SOURCES_FAILED_EVENT = DesCipher.decrypt("");
}
