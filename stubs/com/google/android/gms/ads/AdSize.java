// Stand-in for the Google Mobile Ads SDK: ad sizes (stand-in ad views are empty whatever their size).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
