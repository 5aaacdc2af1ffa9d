// Stand-in for the MoPub SDK: location settings, which the stand-in ads never use.
package com.mopub.common;

public final class MoPub {

    public enum LocationAwareness {
        TRUNCATED
    }

    private MoPub() {
    }

    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
