/*
 * Feeds ColdAppChangeReceiver a package-added intent for a package installed in Robolectric's
 * package manager and checks what it starts. The clean rule is stored first, AsyncTask bodies run
 * on the calling thread, and the main looper is advanced 300 ms so work posted back to it has
 * finished before the checks.
 */
package com.rensanex.clean.app.perfect.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The install cleaner's receiver, as far as it runs. */
@RunWith(RobolectricTestRunner.class)
public class ColdAppChangeReceiverTest {

    @Test
    public void packageAddedStartsTheServiceButNoCleanDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the receiver sees the rule when it runs.
        AdPrefs.prefs(app).edit().putString(AdPrefs.APP_CLEAN_RULE, "20000").commit();
        PackageInfo added = new PackageInfo();
        added.packageName = "com.example.game";
        added.applicationInfo = new ApplicationInfo();
        added.applicationInfo.packageName = added.packageName;
        // Installing the package lets a lookup by the name in the intent's data find it.
        shadowOf(app.getPackageManager()).installPackage(added);
        // Background work now runs inside the call that starts it; anything posted back to the
        // main looper still waits for the idleFor below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        new ColdAppChangeReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(ColdCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // ColdAppChangeReceiver:92 and :105 compare the action with a hidden "": neither branch runs,
        // so ColdAppCleanActivity is never started
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
