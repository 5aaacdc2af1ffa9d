/*
 * Starts ColdCleanLocalService under Robolectric and waits for its background setup by polling.
 * The first test registers a Collector on the default EventBus and sends CleanerPing, expecting a
 * CleanerAck first. It then expects ScanTimeout to produce IndexHolder events with exactly the
 * indexes 2 to 5. The second test waits for the JunkWhitelistManager singleton to be registered on
 * EventBus and checks that destroying the service unregisters it.
 */
package com.rensanex.clean.app.perfect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.junk.ignore.JunkWhitelistManager;
import com.rensanex.clean.app.perfect.junk.model.CleanerPing;
import com.rensanex.clean.app.perfect.junk.model.ScanTimeout;
import com.rensanex.clean.app.perfect.junk.model.CleanerAck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;

/**
 * The junk engine as the junk screen asks for it: the handshake answered by
 * FileCleaner, but no rule tables loaded, so a scan ends only on the screen's timeout marker.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdCleanLocalServiceEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void engineMapsAppsAnswersHandshakeAndEndsScanOnTimeoutWithoutRules() throws Exception {
        ColdCleanLocalService service = Robolectric.buildService(ColdCleanLocalService.class).create().get();
        // Polls up to 100 times 50 ms, 5 s, until the service is ready, has a scanner, and
        // something subscribes to CleanerPing. The loop itself never fails; the assertions after
        // it do.
        for (int i = 0; i < 100 && !(service.isReady() && service.scanner != null
                && EventBus.getDefault().hasSubscriberForEvent(CleanerPing.class)); i++) {
            Thread.sleep(50);
        }

        Collector seen = new Collector();
        EventBus.getDefault().register(seen);
        try {
            // The checks right after this post expect the answer to arrive during the post call
            // itself.
            EventBus.getDefault().post(new CleanerPing());
            assertFalse(seen.events.isEmpty());
            assertTrue(seen.events.get(0) instanceof CleanerAck);

            // Half a second for the scanner to be dropped; assertFalse then requires that no
            // scanner is left.
            Thread.sleep(500);
            assertFalse(service.hasScanner());
            seen.events.clear();
            EventBus.getDefault().post(new ScanTimeout());
            // A set, so duplicate or out-of-order index events still compare equal to {2, 3, 4,
            // 5}.
            HashSet<Integer> ends = new HashSet<>();
            for (Object event : seen.events) {
                if (event instanceof IndexHolder) {
                    ends.add(((IndexHolder) event).getIndex());
                }
            }
            assertEquals(new HashSet<>(Arrays.asList(2, 3, 4, 5)), ends);
        } finally {
            // Unregisters even on failure, so the collector never receives events from later tests
            // on the shared bus.
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void stoppedEngineLetsGoOfItsIgnoreList() throws Exception {
        ServiceController<ColdCleanLocalService> controller = Robolectric.buildService(ColdCleanLocalService.class).create();
        JunkWhitelistManager ignoreList = JunkWhitelistManager.getInstance(app);
        // The same 5 s poll, waiting for the ignore list to join the bus.
        for (int i = 0; i < 100 && !EventBus.getDefault().isRegistered(ignoreList); i++) {
            Thread.sleep(50);
        }
        assertTrue(EventBus.getDefault().isRegistered(ignoreList));

        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(ignoreList));
    }

    public static class Collector {
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(CleanerAck answer) {
            events.add(answer);
        }

        @Subscribe
        public void on(IndexHolder end) {
            events.add(end);
        }
    }
}
