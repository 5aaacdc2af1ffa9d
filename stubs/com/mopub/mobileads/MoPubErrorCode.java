// Stand-in for the MoPub SDK: interstitial error codes (stand-in loads never fail).
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
