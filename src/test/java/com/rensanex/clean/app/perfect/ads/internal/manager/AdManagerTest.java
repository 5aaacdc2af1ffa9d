package com.rensanex.clean.app.perfect.ads.internal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.rensanex.clean.app.perfect.ads.internal.loaders.AdMobInterstitialLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad engine behind the catalogue stop: waterfall, request blocking, cache rules and ad events. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void interstitialFromItsLoaderReportsShownClickedAndClosed() {
        Application app = RuntimeEnvironment.getApplication();
        AdSlot slot = slot(11, 4, "events");
        AdMobInterstitialLoader loader = new AdMobInterstitialLoader(slot);
        loader.setSlotType(47);
        Recorder recorder = new Recorder();
        AdFetcher fetcher = new AdFetcher(app);
        fetcher.addListener(slot, 47, recorder);
        fetcher.fetch(loader);
        assertTrue(fetcher.isLoading(slot));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fetcher.isLoading(slot));
        AdItem ad = recorder.loaded.get(0);
        assertEquals(47, ad.getSlotType());

        // the charging screen's exit: GgCacheService.showAd(47, ...) once getAd has the ad
        AtomicInteger closed = new AtomicInteger();
        AtomicInteger clicked = new AtomicInteger();
        GgCacheService.getAdManager().setCloseCallback(47, closed::incrementAndGet);
        GgCacheService.getInstance().setClickListener(47, clicked::incrementAndGet);
        ad.createObject(47, app);
        assertEquals(0, ad.getShownTime());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, ad.getShownTime());
        assertEquals(1, closed.get());
        AdManager.notifyClicked(ad);
        assertEquals(1, clicked.get());

        GgCacheService.release(47);
        AdManager.notifyClosed(ad);
        AdManager.notifyClicked(ad);
        assertEquals(1, closed.get());
        assertEquals(1, clicked.get());
    }

    @Test
    public void waterfallSkipsUnusableEntriesAndStopsAtALoadedAdOrNetworkZero() throws Exception {
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        ArrayList<AdSlot> list = new ArrayList<>(Arrays.asList(
                slot(99, 4, "x"), slot(11, 4, ""), slot(11, 4, "waterfall"), slot(15, 4, "next")));
        AtomicInteger counter = new AtomicInteger();
        Recorder recorder = run(manager, 28, list, counter);
        assertEquals(1, recorder.loaded.size());
        assertEquals(slot(11, 4, "waterfall"), recorder.loaded.get(0).getSlot());
        assertEquals(3, counter.get());

        AtomicInteger again = new AtomicInteger();
        assertTrue(run(manager, 28, list, again).loaded.isEmpty());
        assertEquals(0, again.get());

        AtomicInteger stopped = new AtomicInteger();
        ArrayList<AdSlot> lockScreen = new ArrayList<>(Arrays.asList(slot(0, 1, null), slot(11, 4, "after-zero")));
        assertTrue(run(manager, 7, lockScreen, stopped).loaded.isEmpty());
        assertEquals(1, stopped.get());
    }

    @Test
    public void fetcherBlocksASlotForItsLoadersCacheDuration() throws Exception {
        AdFetcher fetcher = new AdFetcher(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        AdSlot blocked = slot(2, 3, "blocked");
        AdSlot shortBlock = slot(8, 3, "short");
        AdSlot unblocked = slot(11, 4, "unblocked");
        for (int i = 0; i < 2; i++) {
            fetcher.addListener(blocked, 28, recorder);
            fetcher.fetch(new InstantRequest(blocked, 15000));
            fetcher.addListener(unblocked, 28, recorder);
            fetcher.fetch(new InstantRequest(unblocked, 0));
        }
        assertEquals(3, recorder.loaded.size());
        assertEquals(1, recorder.skipped);

        fetcher.addListener(shortBlock, 28, recorder);
        fetcher.fetch(new InstantRequest(shortBlock, 20));
        long answered = System.currentTimeMillis();
        while (System.currentTimeMillis() <= answered + 30) {
            Thread.sleep(5);
        }
        fetcher.addListener(shortBlock, 28, recorder);
        fetcher.fetch(new InstantRequest(shortBlock, 20));
        assertEquals(5, recorder.loaded.size());
        assertEquals(1, recorder.skipped);
    }

    @Test
    public void cacheKeepsThreeAdsPerSlotDroppingClosedAndOldestShownOnes() {
        AdCache cache = new AdCache();
        AdSlot slot = slot(2, 3, "cache");
        TestAd fresh = new TestAd(slot, 0);
        TestAd shown100 = new TestAd(slot, 100);
        TestAd shown300 = new TestAd(slot, 300);
        TestAd shown200 = new TestAd(slot, 200);
        for (TestAd ad : Arrays.asList(shown300, fresh, shown100, shown200)) {
            cache.add(ad);
        }
        List<AdItem> kept = cache.getAdsFor(slot);
        assertEquals(Arrays.asList(fresh, shown200, shown300), kept);
        assertTrue(cache.hasAvailable(new ArrayList<>(Arrays.asList(slot(11, 1, "other"), slot))));

        fresh.closed = true;
        assertFalse(cache.hasAvailable(new ArrayList<>(Arrays.asList(slot))));
        assertEquals(2, cache.getAdsFor(slot).size());
        cache.remove(shown200);
        assertEquals(Arrays.asList(shown300), cache.getAdsFor(slot));
        assertNull(cache.getAdsFor(slot(2, 3, "none")));
    }

    private static Recorder run(AdManager manager, int type, ArrayList<AdSlot> list, AtomicInteger counter) throws Exception {
        Method tryLoad = AdManager.class.getDeclaredMethod("tryLoad", int.class, ArrayList.class, AtomicInteger.class,
                AdRequestListener.class);
        tryLoad.setAccessible(true);
        Recorder recorder = new Recorder() {
            @Override
            public void onLoadSkipped(AdLoader request) {
                next();
            }

            @Override
            public void onLoadFailed(AdLoader request, AdItem loaded, String showMsg) {
                next();
            }

            private void next() {
                try {
                    tryLoad.invoke(manager, type, list, counter, this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        tryLoad.invoke(manager, type, list, counter, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    public static AdSlot slot(int network, int format, String unitId) {
        AdSlot slot = new AdSlot();
        slot.setSource(network);
        slot.setFormat(format);
        slot.setUnitId(unitId);
        return slot;
    }

    private static class Recorder implements AdRequestListener {
        final List<AdItem> loaded = new ArrayList<>();
        int skipped;

        @Override
        public void onLoadSkipped(AdLoader request) {
            skipped++;
        }

        @Override
        public void onLoadSuccess(AdLoader request, AdItem ad) {
            loaded.add(ad);
        }

        @Override
        public void onLoadFailed(AdLoader request, AdItem loaded, String showMsg) {
        }
    }

    private static class InstantRequest extends AdLoader {
        private final long cacheDuration;

        InstantRequest(AdSlot slot, long cacheDuration) {
            super(slot);
            this.cacheDuration = cacheDuration;
        }

        @Override
        public long getCacheDuration() {
            return cacheDuration;
        }

        @Override
        public void load(Context context, AdRequestListener listener) {
            listener.onLoadSuccess(this, new TestAd(slot, 0));
        }
    }

    private static class TestAd extends AdItem {
        boolean closed;

        TestAd(AdSlot slot, long shownTime) {
            super(slot);
            setShownTime(shownTime);
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        @Override
        protected AdRender newRender(Context context) {
            return null;
        }
    }
}
