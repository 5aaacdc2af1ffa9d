// Stand-in for the MoPub SDK: native ad content whose texts are empty and that has no images.
package com.mopub.nativeads;

import java.util.Collections;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {

    StaticNativeAd() {
    }

    public String getTitle() {
        return "";
    }

    public String getText() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getPrivacyInformationIconImageUrl() {
        return "";
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return "";
    }

    public Map<String, Object> getExtras() {
        return Collections.emptyMap();
    }
}
