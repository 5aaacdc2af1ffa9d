package com.rensanex.clean.app.perfect.ads.external.helper;

import com.DesCipher;

public class StringConstants {
    public static final String FIRST = DesCipher.decrypt("");
    public static final String SECOND = DesCipher.decrypt("");
}
