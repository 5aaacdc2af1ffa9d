package com.rensanex.clean.app.perfect.ads.internal.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public class ConfigClient {

    public static String buildPayload(Context ctx, String key) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("key", key);
        return data.toString();
    }

    public static String postJson(Context ctx, String url, String json) throws IOException {
        String content = null;
        HttpPost httpPost = new HttpPost(url);
        StringEntity entity = new StringEntity(json, "UTF-8");
        entity.setContentType("application/json");
        httpPost.setEntity(entity);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                content = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return content;
    }

    public static void applyConfig(Context ctx, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(result);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences.Editor editor = AdPrefs.prefs(ctx).edit();
        for (String key : AdPrefs.CONFIG_BOOLEAN_KEYS) {
            if (data.has(key)) {
                editor.putBoolean(key, data.optBoolean(key));
            }
        }
        for (String key : AdPrefs.CONFIG_INT_KEYS) {
            if (data.has(key)) {
                editor.putInt(key, data.optInt(key));
            }
        }
        for (String key : AdPrefs.CONFIG_LONG_KEYS) {
            if (data.has(key)) {
                editor.putLong(key, data.optLong(key));
            }
        }
        for (String key : AdPrefs.CONFIG_STRING_KEYS) {
            if (data.has(key)) {
                editor.putString(key, data.optString(key));
            }
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith(AdPrefs.SLOT_INTERVAL_PREFIX)) {
                editor.putLong(key, data.optLong(key));
            } else if (key.startsWith(AdPrefs.CLICK_AREA_PREFIX)) {
                editor.putInt(key, data.optInt(key));
            }
        }
        editor.apply();
    }
}
