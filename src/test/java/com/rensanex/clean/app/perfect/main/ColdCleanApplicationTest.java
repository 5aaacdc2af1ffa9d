/*
 * Checks what the application does on creation, which Robolectric runs before the test: it asks to
 * start ColdCleanSupportService and then NotificationBgService, sets appInstance with the package
 * name, and stores a first launch time.
 */
package com.rensanex.clean.app.perfect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.desktp.NotificationBgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColdCleanApplicationTest {

    @Test
    public void startAsksForSupportAndReminderServices() {
        Application app = RuntimeEnvironment.getApplication();

        // getNextStartedService removes each intent it returns, so the two calls also check the
        // order of the starts.
        assertEquals(ColdCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NotificationBgService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getPackageName(), ColdCleanApplication.appInstance.getPn());
        assertTrue(AdPrefs.getFirstLaunchTime(app) > 0);
    }
}
