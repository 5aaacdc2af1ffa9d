// Stand-in for the Facebook Audience Network SDK: a load error (stand-in loads never fail).
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
