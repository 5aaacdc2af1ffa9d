package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.internal.loaders.FacebookNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Facebook request bookkeeping: the cool-down after error 1002 and the black-list after 1203. */
@RunWith(RobolectricTestRunner.class)
public class AdPrefsStoreTest {

    @Test
    public void facebookRequestsStopAtTheSharedHiddenKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // file and key are DesCipher.decrypt(""): the start-up package list (AppUtils.cacheInstalledPackages) lands there
        SharedPreferences shared = app.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
        for (int i = 0; i < 500 && !(shared.getAll().get(DesCipher.decrypt("")) instanceof String); i++) {
            Thread.sleep(10);
        }
        assertTrue(shared.getAll().get(DesCipher.decrypt("")) instanceof String);
        AdSlot slot = new AdSlot();
        slot.setSource(2);
        slot.setFormat(3);
        slot.setUnitId("");
        assertThrows(ClassCastException.class, () -> new FacebookNativeLoader(slot).isAvailable());
        assertThrows(ClassCastException.class, () -> AdPrefsStore.isCooldownExpired(app));

        // the cool-down rule on its own, once the key holds its long
        AdPrefsStore.startCooldown(app);
        assertFalse(AdPrefsStore.isCooldownExpired(app));
        shared.edit().putLong(DesCipher.decrypt(""), System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        assertTrue(AdPrefsStore.isCooldownExpired(app));
        assertEquals(0L, shared.getLong(DesCipher.decrypt(""), -1L));
        assertThrows(ClassCastException.class, () -> AdPrefsStore.addBlockedId(app, "blocked"));
    }
}
