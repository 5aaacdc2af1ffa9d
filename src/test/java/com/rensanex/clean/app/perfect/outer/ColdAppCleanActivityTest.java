/*
 * Opens ColdAppCleanActivity with the extras its receiver puts on the intent and works its dialog
 * through ShadowDialog. setUp gives the activity manager one running process, so the clean done on
 * open has a package to act on. open() builds and fully sets up a fresh activity each time, so one
 * test can try both buttons on separate instances. The second test writes the ad flag before
 * opening because it expects the clean button to keep a dialog up only with that flag set.
 */
package com.rensanex.clean.app.perfect.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.main.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The install/uninstall clean dialog: it cleans on open, "clean" goes on, "cancel" closes. */
@RunWith(RobolectricTestRunner.class)
public class ColdAppCleanActivityTest {
    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = app.getSystemService(ActivityManager.class);
        // Process name com.example.music with pid 4321 is what the open-time clean finds;
        // getBackgroundPackage later reports the package last passed to killBackgroundProcesses.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.music", 4321, null)));
    }

    private ColdAppCleanActivity open() {
        // the extras as ColdAppChangeReceiver.buildIntent puts them: tag, label, package, all under one hidden key
        Intent intent = new Intent(app, ColdAppCleanActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        intent.putExtra(DesCipher.decrypt(""), "Game");
        intent.putExtra(DesCipher.decrypt(""), "com.example.game");
        // setup() runs the lifecycle up to resume, so the dialog is already showing when this
        // returns.
        return Robolectric.buildActivity(ColdAppCleanActivity.class, intent).setup().get();
    }

    @Test
    public void dialogCleansThenCleanGoesOnAndCancelCloses() {
        ColdAppCleanActivity screen = open();
        // Opening alone kills the running process's package, before any button is pressed.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // all three extras read the package (one key), and the tag test never matches: the uninstall wording
        String text = ((TextView) dialog.findViewById(R.id.tv_below)).getText().toString();
        // Passing text as the assertion message shows the actual wording when the check fails.
        assertTrue(text, text.contains("com.example.game") && text.endsWith(app.getString(R.string.uninstall_name1)));

        // With no ad flag set, clean finishes the screen and starts StartActivity.
        dialog.findViewById(R.id.tv_clean).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        // A second instance is needed because the first is already finishing; its dialog becomes
        // the latest one ShadowDialog tracks.
        screen = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(screen.isFinishing());
        // Cancel finishes without starting anything, so the start queue stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cleanShowsTheAdDialogWhenTheRuleAsks() {
        AdPrefs.prefs(app).edit().putBoolean(AdPrefs.INSTALL_AD_ON, true).commit();
        ColdAppCleanActivity screen = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_clean).performClick();
        // The dialog held from before the click is still showing, and its tv_name text now names
        // the package.
        assertFalse(screen.isFinishing());
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(text, text.contains("com.example.game"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Finishing follows from the dismiss only after the main looper runs the posted callback,
        // hence the idle() before the check.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
