package com.rensanex.clean.app.perfect.ads.internal.util;

import android.content.Context;

import com.DesCipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

    private byte[] payload = null;
    private String url = null;
    private Context context = null;

    public HttpFetcher(Context context, String url, byte[] params) {
        this.context = context;
        this.url = url;
        payload = params;
    }

    public static synchronized HttpClient createHttpClient(Context context) {
        final HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, false);
        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme(DesCipher.decrypt(""),
                PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        HttpClient client = new DefaultHttpClient(manager, params);
        return client;
    }

    public String fetch() {
        HttpGet get = new HttpGet(url);
        String result = null;
        HttpClient client = null;
        try {
            client = createHttpClient(context);
            HttpResponse response = client.execute(get);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(new BufferedHttpEntity(
                            entity), DesCipher.decrypt(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            get.abort();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return result;
    }

}
