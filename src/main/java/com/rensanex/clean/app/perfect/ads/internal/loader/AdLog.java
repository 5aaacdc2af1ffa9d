package com.rensanex.clean.app.perfect.ads.internal.loader;

public class AdLog {

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
