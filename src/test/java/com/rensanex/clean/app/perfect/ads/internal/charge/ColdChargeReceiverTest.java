package com.rensanex.clean.app.perfect.ads.internal.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.ScreenViews;
import com.rensanex.clean.app.perfect.ads.internal.config.ConfigClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charging screen: power connected → ColdChargeReceiver → ColdChargeActivity, under the config's rule. */
@RunWith(RobolectricTestRunner.class)
public class ColdChargeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent powerConnected() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensChargingScreenThatCloses() {
        ConfigClient.applyConfig(app, "{\"charge_screen_on\":true,\"charge_screen_gap_s\":3600}");
        long before = System.currentTimeMillis();

        Intent started = powerConnected();

        assertNotNull("no screen started", started);
        assertEquals(ColdChargeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(AdPrefs.getChargeScreenLastTime(app) >= before);

        ColdChargeActivity screen = Robolectric.buildActivity(ColdChargeActivity.class, started).setup().get();
        assertNotNull(screen.findViewById(R.id.root).getBackground());
        assertNotNull(screen.findViewById(R.id.ad_container));
        ScreenViews.clickClose(screen.getWindow().getDecorView());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chargingScreenFollowsSwitchAndInterval() {
        // off by default: nothing opens, nothing is recorded
        assertNull(powerConnected());
        assertEquals(0, AdPrefs.getChargeScreenLastTime(app));

        ConfigClient.applyConfig(app, "{\"charge_screen_on\":true,\"charge_screen_gap_s\":3600}");
        // disconnecting only logs
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // a launch two hours ago is outside the one-hour gap; the one it makes is inside
        AdPrefs.setChargeScreenLastTime(app, System.currentTimeMillis() - 2 * 3600 * 1000L);
        assertNotNull(powerConnected());
        assertNull(powerConnected());
    }
}
