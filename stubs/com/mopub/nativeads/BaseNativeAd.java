// Stand-in for the MoPub SDK: the base type of native ad content.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
