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

    public LocationInfoBean(Context context) {
        String json = (String) AppUtils.getPreference(context.getApplicationContext(),
                StringConstants.LOCATION_PREFS, DesCipher.decrypt(""),
                String.class, "");
        if (json != null) {
            try {
                if (json.length() > 0) {
                    locationJson = new JSONObject(json);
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
