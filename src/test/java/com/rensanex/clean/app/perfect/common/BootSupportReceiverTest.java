/*
 * Sends BOOT_COMPLETED to the application and checks that the first service started afterwards is
 * ColdCleanSupportService.
 */
package com.rensanex.clean.app.perfect.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootSupportReceiverTest {

    @Test
    public void bootStartsTheSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the started-service queue left by app setup, so the next read can only be the
        // boot broadcast's service.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the app start asked for
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast to its receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ColdCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
