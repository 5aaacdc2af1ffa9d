/*
 * Tests AppUtils helpers against shadowed Android services. The helpers covered are preference
 * writes and reads, network availability, system-app detection, current process name lookup and a
 * map round trip. Each test installs what it needs on the shadow ConnectivityManager,
 * PackageManager or ActivityManager, then calls the static helper.
 */
package com.rensanex.clean.app.perfect.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void savePreferenceStoresEachTypeButGetPreferenceReadsNone() {
        // One value of each stored type: Boolean, Float, Integer, Long and String, written under
        // keys k0 to k4.
        Object[] values = {Boolean.TRUE, 1.5f, 7, 8L, "text"};
        for (int i = 0; i < values.length; i++) {
            AppUtils.savePreference(app, "test_prefs", "k" + i, values[i]);
        }
        SharedPreferences prefs = app.getSharedPreferences("test_prefs", Context.MODE_PRIVATE);
        for (int i = 0; i < values.length; i++) {
            // getAll returns the boxed value stored, so 1.5f compares equal as a Float and 7 as an
            // Integer.
            assertEquals(values[i], prefs.getAll().get("k" + i));
            // The type is picked by a hidden class name: no branch matches.
            assertNull(AppUtils.getPreference(app, "test_prefs", "k" + i, values[i].getClass(), values[i]));
        }
    }

    @Test
    public void networkIsAvailableOnlyWithAnAvailableActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: not available.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected and marked available: available.
        assertTrue(AppUtils.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Disconnected and unavailable: not available, even though it is a Wi-Fi network.
        assertFalse(AppUtils.isNetworkAvailable(app));
    }

    @Test
    public void systemAppsAreThoseFlaggedSystem() {
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.user", 0);
        assertTrue(AppUtils.isSystemApp("com.example.system"));
        assertFalse(AppUtils.isSystemApp("com.example.user"));
        // A package that is not installed is reported as not a system app.
        assertFalse(AppUtils.isSystemApp("com.example.absent"));
    }

    @Test
    public void currentProcessNameIsTheOneWithThisPid() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // pid plus 1 can never match this process.
        processes.add(new ActivityManager.RunningAppProcessInfo("other", android.os.Process.myPid() + 1, null));
        processes.add(new ActivityManager.RunningAppProcessInfo("mine", android.os.Process.myPid(), null));
        shadowOf(am).setProcesses(processes);
        assertEquals("mine", AppUtils.getCurrentProcessName(app));

        // Removing "mine" leaves no process with this pid, so the lookup returns null.
        processes.remove(1);
        shadowOf(am).setProcesses(processes);
        assertNull(AppUtils.getCurrentProcessName(app));
    }

    @Test
    public void theLabelMapDoesNotReadBack() {
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("com.example.a", "A");
        labels.put("com.example.b", "B");
        // Key/value and entry separators are hidden: the map reads back as one key with no value.
        Map<?, ?> back = AppUtils.stringToMap(AppUtils.serializeMap(labels));
        // Two entries go in, but only one entry comes back.
        assertEquals(1, back.size());
        assertFalse(back.containsKey("com.example.a"));
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only the flags differ between the two installs; FLAG_SYSTEM is what isSystemApp is
        // expected to detect.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
