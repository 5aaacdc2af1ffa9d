// Stand-in for the MoPub SDK: native ad error codes (stand-in requests never fail).
package com.mopub.nativeads;

public enum NativeErrorCode {
}
