/*
 * Starts UnLockCleanActivity the way the unlock path does, against a fake process table that holds
 * one background app. It then checks what happens before create stops: the app is killed, and the
 * last clean time and the lock interaction are saved. When the lock overlay is already up, the
 * activity finishes at once, kills nothing and leaves the stored time at -1. A shadow gives every
 * pid a memory entry, so the process memory lookup does not get null. The result page title is
 * checked on its own.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.lock.LockScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

/** The unlock clean: it kills the background apps, then stops at the memory lookup; its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnLockCleanActivityTest.ProcessMemoryShadow.class)
public class UnLockCleanActivityTest {

    /** Robolectric answers getProcessMemoryInfo with null; a device gives one entry per pid. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Every pid gets the same nonzero private dirty size, so each process has some
                // memory to report.
                infos[i].dalvikPrivateDirty = 2048;
            }
            return infos;
        }
    }

    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // shown is static and outlives a test, so it is reset here; otherwise a test that set it
        // true and failed before restoring it would make later tests finish at once.
        LockScreenManager.shown = false;
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // The game is installed and running as pid 4321, which gives the activity exactly one
        // background process to work on.
        shadowOf(app.getPackageManager()).installPackage(other);
        am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, null)));
    }

    private ActivityController<UnLockCleanActivity> startedFromUnlock() {
        // as ScreenEventManager.showUnlockScreen and UnlockToast.onTipClick start it
        Intent intent = new Intent(app, UnLockCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        return Robolectric.buildActivity(UnLockCleanActivity.class, intent);
    }

    @Test
    public void killsBackgroundAppsThenStopsAtTheMemoryLookup() {
        ActivityController<UnLockCleanActivity> controller = startedFromUnlock();
        // MemoryUtil.getAvailableMemory looks the ActivityManager up by a hidden "" and gets null
        assertThrows(NullPointerException.class, controller::create);
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses, so this
        // proves the kill ran before create threw.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(AdPrefs.getUnlockCleanLastTime(app) > 0);
        assertTrue(AdPrefs.isLockInteractionRecent(app));
    }

    @Test
    public void unlockStartWhileTheOverlayShowsFinishesAtOnce() {
        LockScreenManager.shown = true;
        UnLockCleanActivity activity = startedFromUnlock().create().get();
        assertTrue(activity.isFinishing());
        // null here means killBackgroundProcesses was never called, because the activity finished
        // before doing any work.
        assertNull(shadowOf(am).getBackgroundPackage());
        // -1 is what is read back when no clean time was ever stored; each test starts with empty
        // preferences.
        assertEquals(-1, AdPrefs.getUnlockCleanLastTime(app));
        // Restored so the static flag does not leak, though setUp also resets it.
        LockScreenManager.shown = false;
    }

    @Test
    public void resultPageShowsTheUnlockCleanTitle() {
        // setup runs create, start and resume, so the title has been filled in by the time it is
        // read.
        UnLockFinishActivity page = Robolectric.buildActivity(UnLockFinishActivity.class).setup().get();
        assertEquals(app.getString(R.string.finish_unlock_clean),
                ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }
}
