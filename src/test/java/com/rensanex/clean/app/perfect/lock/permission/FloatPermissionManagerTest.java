/*
 * Checks that RomUtils.isVendorRom and FloatPermissionManager's check and request all end in the
 * same IllegalArgumentException, and that no alert dialog is shown before it.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The overlay-permission check and request, which stop at RomUtils' hidden shell command. */
@RunWith(RobolectricTestRunner.class)
public class FloatPermissionManagerTest {

    @Test
    public void overlayPermissionCheckStopsAtTheHiddenShellCommand() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RomUtils runs exec of a hidden "" command; "Empty command" is no IOException, so it is not caught
        assertThrows(IllegalArgumentException.class, RomUtils::isVendorRom);
        // The check and the request reach the same RomUtils call, so both fail with the same
        // exception.
        assertThrows(IllegalArgumentException.class, () -> FloatPermissionManager.getInstance().hasFloatPermission(app));
        assertThrows(IllegalArgumentException.class,
                () -> FloatPermissionManager.getInstance().ensureFloatPermission(activity));
        // The exception comes before any dialog is built, so none is recorded.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
