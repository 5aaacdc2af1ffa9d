package com.rensanex.clean.app.perfect.ads.internal.bean;

import android.content.Context;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.StringConstants;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.DeviceInfoUtils;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {

    private JSONObject locationJson;

    public LocationInfoBean(Context mContext) {
        String mJson = (String) AppUtils.getPreference(mContext.getApplicationContext(),
                StringConstants.FIRST, DesCipher.decrypt(""),
                String.class, "");
        if (mJson != null) {
            try {
                if (mJson.length() > 0) {
                    locationJson = new JSONObject(mJson);
                }
            } catch (Exception e) {
                locationJson = null;
            }
        }
    }

    public String getLocation() {
        String location = readLocation();
        return FormatUtils.isEmpty(location) ? DeviceInfoUtils.getCountryCode() : location;
    }

    public String readLocation() {
        String location = DesCipher.decrypt("");
        try {
            if (locationJson != null && locationJson.has(DesCipher.decrypt(""))) {
                location = locationJson.getString(DesCipher.decrypt(""));
            }
        } catch (Exception e) {
        }
        return location;
    }
}
