/*
 * Tests the label map that ColdCleanLocalService builds from installed packages, and the package
 * receiver it registers. setUp installs one package on the shadow PackageManager before each test.
 * startAndWaitReady creates and starts the service, then polls until the map is ready. Tests then
 * read getCacheMap and the application's registered receivers. tearDown unregisters the service
 * from the process-wide EventBus.
 */
package com.rensanex.clean.app.perfect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

/** The local engine service: the installed-app label map and the receiver that should keep it current. */
@RunWith(RobolectricTestRunner.class)
public class ColdCleanLocalServiceTest {
    private Application app;
    private ColdCleanLocalService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before the service starts, so it must appear in the map the service builds.
        install("com.example.notes", "Notes App");
    }

    @After
    public void tearDown() {
        // Needed because a test may fail before onDestroy would unregister the service.
        if (service != null && EventBus.getDefault().isRegistered(service)) {
            EventBus.getDefault().unregister(service);
        }
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the service reads, unless it localizes from a resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void startAndWaitReady() throws InterruptedException {
        service = Robolectric.buildService(ColdCleanLocalService.class,
                new Intent(app, ColdCleanLocalService.class)).create().startCommand(0, 1).get();
        // Polls up to 100 times 50 ms, 5 s, for the map that is built off the calling thread.
        for (int i = 0; i < 100 && !service.isReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue("label map not ready", service.isReady());
    }

    @Test
    public void startBuildsInstalledAppLabelMapAndJoinsItsReceiver() throws Exception {
        startAndWaitReady();

        // Labels are stored lowercased: "Notes App" becomes "notes app".
        assertEquals("notes app", service.getCacheMap().get("com.example.notes"));
        // The test application's own package is in the map as well.
        assertTrue(service.getCacheMap().containsKey(app.getPackageName()));
        assertTrue(EventBus.getDefault().isRegistered(service));
        boolean joined = false;
        // Scans every registered receiver for a PackageChangeReceiver whose service field points
        // back at this instance.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageChangeReceiver) {
                assertSame(service, ((PackageChangeReceiver) wrapper.getBroadcastReceiver()).service);
                joined = true;
            }
        }
        assertTrue("PackageChangeReceiver not registered", joined);
    }

    @Test
    public void destroyLeavesTheEventBus() throws Exception {
        startAndWaitReady();
        service.onDestroy();
        assertFalse(EventBus.getDefault().isRegistered(service));
    }

    @Test
    public void packageBroadcastsMissTheHiddenFilterAndLeaveTheMap() throws Exception {
        startAndWaitReady();
        // A copy, so a change made to the live map in place would still show up as a difference.
        Map before = new HashMap(service.getCacheMap());

        install("com.example.maps", "Maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        // Delivers both broadcasts before the map is compared.
        shadowOf(Looper.getMainLooper()).idle();

        // the filter's actions and scheme are hidden, "" (ColdCleanLocalService.onCreate)
        assertEquals(before, service.getCacheMap());
        assertFalse(service.getCacheMap().containsKey("com.example.maps"));
    }
}
