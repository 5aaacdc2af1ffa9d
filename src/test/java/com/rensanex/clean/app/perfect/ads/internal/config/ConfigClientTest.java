package com.rensanex.clean.app.perfect.ads.internal.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.util.HttpFetcher;
import com.rensanex.clean.app.perfect.common.util.DeviceInfoUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The remote config: asked for at start-up, its answer kept in AdPrefs. */
@RunWith(RobolectricTestRunner.class)
public class ConfigClientTest {

    @Test
    public void startUpAsksForConfigButTheFetchStopsAtTheHiddenPermission() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the stored location is read under a hidden key: none, so the country comes from the device
        LocationInfoBean location = new LocationInfoBean(app);
        assertEquals("", location.readLocation());
        assertEquals(Locale.getDefault().getCountry().toUpperCase(), location.getLocation());
        // initAds ran to its end
        assertTrue(AdPrefs.prefs(app).contains(AdPrefs.ADS_ENABLED));
        assertFalse(AdPrefs.prefs(app).getBoolean(AdPrefs.ADS_ENABLED, true));
        // the stop: the permission checked before any fetch is named DesCipher.decrypt("") (DeviceInfoUtils.java:37)
        assertFalse(DeviceInfoUtils.hasNetworkConnection());
        ConfigLoader.getInstance(app, app.getClass().getSimpleName()).refresh();
        ConfigFetcher.getInstance(app).fetchConfig();
        assertFalse(AdPrefs.isChargeScreenOn(app));
        assertEquals(0, AdPrefs.getChargeScreenGapSeconds(app));
    }

    @Test
    public void answerPostedFromALoopbackServerIsKeptInAdPrefs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = ("{\"charge_screen_on\":true,\"charge_screen_gap_s\":3600,\"wifi_screen_gap_s\":\"60\","
                    + "\"ad_cache_s\":600,\"lock_screen_rule\":\"19811\",\"slot_interval_s_4\":90,"
                    + "\"click_area_10\":3,\"other\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // what ConfigLoader.refresh runs on its thread, posting to the loopback address
            String payload = ConfigClient.buildPayload(app, "ColdCleanApplication");
            String answer = ConfigClient.postJson(app, base + "/config", payload);
            ConfigClient.applyConfig(app, answer);
            assertEquals("ColdCleanApplication", new JSONObject(bodies.get(0)).getString("key"));

            assertTrue(AdPrefs.isChargeScreenOn(app));
            assertEquals(3600, AdPrefs.getChargeScreenGapSeconds(app));
            assertEquals(60, AdPrefs.getWifiScreenGapSeconds(app));
            assertEquals(600, AdPrefs.getAdCacheSeconds(app));
            assertEquals("19811", AdPrefs.getLockScreenRule(app));
            assertEquals(90, AdPrefs.getSlotIntervalSeconds(app, 4));
            assertEquals(3, AdPrefs.getClickArea(app, 10));
            assertFalse(AdPrefs.prefs(app).contains("other"));

            // a failed or unreadable answer changes nothing
            assertNull(ConfigClient.postJson(app, base + "/broken", payload));
            ConfigClient.applyConfig(app, null);
            ConfigClient.applyConfig(app, "not json");
            assertTrue(AdPrefs.isChargeScreenOn(app));
            assertEquals(600, AdPrefs.getAdCacheSeconds(app));

            // the GET fetcher behind ConfigFetcher registers a scheme named DesCipher.decrypt(""): no request is made
            assertNull(new HttpFetcher(app, base + "/config", null).fetch());
            assertEquals(1, bodies.size());
        } finally {
            server.stop(0);
        }
    }
}
