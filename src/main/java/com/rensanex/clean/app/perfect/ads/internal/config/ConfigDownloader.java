package com.rensanex.clean.app.perfect.ads.internal.config;

import android.content.Context;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.ads.internal.util.HttpFetcher;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.DeviceInfoUtils;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDownloader {

    public static final ConfigDownloader INSTANCE = new ConfigDownloader();

    private String postRequest(Context context, String url, String params) {
        String content = null;
        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpResponse = null;
        DefaultHttpClient httpClient = null;
        try {
            StringEntity entity = new StringEntity(params);
            httpPost.setEntity(entity);
            httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                content = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return content;
    }

    private String addDefaultFields(String jsonString) {
        String withDefaults = "";
        try {
            JSONObject data = new JSONObject(jsonString);
            if (!data.has(DesCipher.decrypt(""))) {
                data.put(DesCipher.decrypt(""), "");
            }

            if (!data.has(DesCipher.decrypt(""))) {
                data.put(DesCipher.decrypt(""), AppUtils.getTimeSeconds());
            }

            if (!data.has(DesCipher.decrypt(""))) {
                data.put(DesCipher.decrypt(""), DesCipher.decrypt(""));
            } else {
                if (TextUtils.isEmpty(data.optString(DesCipher.decrypt("")))) {
                    data.put(DesCipher.decrypt(""), DesCipher.decrypt(""));
                }
            }
            withDefaults = data.toString();
        } catch (JSONException e) {
        }
        return withDefaults;
    }

    public void fetchConfig(final Callback callback) {
        if (DeviceInfoUtils.hasNetworkConnection()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        HttpFetcher fetcher = new HttpFetcher(ColdCleanApplication.instance.getApplicationContext(),
                                DesCipher.decrypt(""), null);
                        String result = fetcher.fetch();
                        if (!TextUtils.isEmpty(result)) {
                            String adRequest = addDefaultFields(result);
                            String content = postRequest(ColdCleanApplication.instance.getApplicationContext(),
                                    AdConfig.configDownloadUrl, adRequest);
                            AppUtils.savePreferenceString(ColdCleanApplication.instance.getApplicationContext(), content);
                            if (callback != null) {
                                callback.onConfigLoaded(content);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    public interface Callback {

        void onConfigLoaded(String content);

    }
}
