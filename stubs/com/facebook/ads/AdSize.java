// Stand-in for the Facebook Audience Network SDK: banner sizes (the stand-in banner is empty whatever its size).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
