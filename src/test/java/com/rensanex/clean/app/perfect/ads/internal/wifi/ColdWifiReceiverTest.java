/*
 * Drives the connectivity-change path end to end under Robolectric. Each test sets the shadow
 * ConnectivityManager's active network and applies a JSON config through ConfigClient. It then
 * sends CONNECTIVITY_ACTION, advances the main looper and reads which activity the application
 * started. One test follows a connected Wi-Fi network into ColdWifiActivity and checks its labels
 * and close button. The other covers the cases that open nothing: no network, a network still
 * connecting, a second change inside the gap, and the screen switched off. The last-shown time
 * kept in AdPrefs is the state both tests read and reset.
 */
package com.rensanex.clean.app.perfect.ads.internal.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.ScreenViews;
import com.rensanex.clean.app.perfect.ads.internal.config.ConfigClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** The Wi-Fi screen: network change → ColdWifiReceiver → ColdWifiActivity with the network name and speed. */
@RunWith(RobolectricTestRunner.class)
public class ColdWifiReceiverTest {

    /**
     * The shared application whose system services are shadowed and whose started activities the
     * assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null state installs no active network at all. Otherwise it builds a NetworkInfo whose
     * detailed state has the same name as the coarse state, e.g. CONNECTED becomes
     * DetailedState.CONNECTED, with subtype 0 and marked available.
     */
    private void setNetwork(NetworkInfo.State state, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    /**
     * Sends one change and idles 3 s, which covers the launch delay the first test measures.
     * Returns the next started activity, or null when the receiver opened nothing.
     */
    private Intent networkChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wifiConnectedOpensWifiScreenWithNameAndSpeedThatCloses() {
        // A gap of 3600 s means one hour; this test only shows one screen, so the gap never comes
        // into play here.
        ConfigClient.applyConfig(app, "{\"wifi_screen_on\":true,\"wifi_screen_gap_s\":3600}");
        setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Taken before the broadcast, so the stored time must be at least this value if the
        // receiver records it when it fires.
        long before = System.currentTimeMillis();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling 2900 ms and then 100 ms pins the launch to the 3 s mark: nothing has started at
        // 2.9 s, and the screen has started by 3.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("opened before its 3 s delay", shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(app).getNextStartedActivity();

        assertNotNull("no screen started", started);
        assertEquals(ColdWifiActivity.class.getName(), started.getComponent().getClassName());
        // The network name travels to the screen as an intent extra, read back under the
        // receiver's own key.
        assertEquals(wifiInfo.getSSID(), started.getStringExtra(ColdWifiReceiver.EXTRA_SSID));
        assertTrue(AdPrefs.getWifiScreenLastTime(app) >= before);

        ColdWifiActivity screen = Robolectric.buildActivity(ColdWifiActivity.class, started).setup().get();
        // The screen shows the name from the extra in tv_number.
        assertEquals(wifiInfo.getSSID(), ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        // Robolectric's TrafficStats answers UNSUPPORTED for the app's uid, so the screen counts 0 bytes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Formatter.formatFileSize(screen, 0),
                ((TextView) screen.findViewById(R.id.tv_body)).getText().toString());
        // Closing through the screen's close view must finish the activity.
        ScreenViews.clickClose(screen.getWindow().getDecorView());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiScreenFollowsNetworkSwitchAndInterval() {
        ConfigClient.applyConfig(app, "{\"wifi_screen_on\":true,\"wifi_screen_gap_s\":3600}");
        // no network, or a network not yet connected: nothing opens, nothing is recorded
        setNetwork(null, 0);
        assertNull(networkChanged());
        setNetwork(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_WIFI);
        assertNull(networkChanged());
        // Zero means neither the missing nor the connecting network was counted as a showing.
        assertEquals(0, AdPrefs.getWifiScreenLastTime(app));

        // mobile data opens the screen too; a second change inside the one-hour gap does not
        setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        // The first change with mobile data connected opens the screen and records the time.
        Intent started = networkChanged();
        assertNotNull(started);
        assertEquals(ColdWifiActivity.class.getName(), started.getComponent().getClassName());
        // The time recorded just above is inside the one-hour gap, so this second change opens
        // nothing.
        assertNull(networkChanged());

        // switched off by the config: nothing opens even outside the gap
        AdPrefs.setWifiScreenLastTime(app, 0);
        ConfigClient.applyConfig(app, "{\"wifi_screen_on\":false}");
        assertNull(networkChanged());
    }
}
