/*
 * Exercises isRefreshDue against the preferences file SharedPrefsHelper hands out, in one ordered
 * test. It checks the state left by application start, then an emptied file, then stored times on
 * either side of the three-day limit, then an int written by setStoredInt under the same key. Each
 * step relies on the file state left by the one before, so the order must stay.
 */
package com.rensanex.clean.app.perfect.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.DesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** isRefreshDue (asked by PhoneBActivity): due when nothing is stored or three days have passed. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void refreshIsDueWhenNeverStoredOrThreeDaysOldAndTheSharedKeyClashes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's start stores the package-label map under the same hidden file and key.
        for (int i = 0; i < 200 && SharedPrefsHelper.getPrefs(app).getAll().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertThrows(ClassCastException.class, () -> SharedPrefsHelper.isRefreshDue(app));

        // clear() removes every entry, the start-up map included, so the check finds nothing
        // stored and reports due.
        SharedPrefsHelper.getPrefsEditor(app).clear().commit();
        assertTrue(SharedPrefsHelper.isRefreshDue(app));
        long now = System.currentTimeMillis();
        // Two days old is inside the window, so the check reports not due. Three days plus one
        // second is past it, so it reports due again.
        SharedPrefsHelper.getPrefsEditor(app).putLong(DesCipher.decrypt(""), now - 2 * DAY).commit();
        assertFalse(SharedPrefsHelper.isRefreshDue(app));
        SharedPrefsHelper.getPrefsEditor(app).putLong(DesCipher.decrypt(""), now - 3 * DAY - 1000).commit();
        assertTrue(SharedPrefsHelper.isRefreshDue(app));

        // The counter is an int under the same key: the next check reads it as a long.
        SharedPrefsHelper.setStoredInt(app, 1);
        assertThrows(ClassCastException.class, () -> SharedPrefsHelper.isRefreshDue(app));
    }
}
