package com.rensanex.clean.app.perfect.ads.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.cache.AdCacheDao;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.NativeAdapter;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdItemLoader;
import com.rensanex.clean.app.perfect.ads.internal.loaders.MoPubNativeLoader;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManagerTest;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The screens' way into the ads: preload a slot, show a banner in its box, show a full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class GgCacheServiceTest {

    @Test
    public void screenAdsStopAtTheUnnamedCatalogueDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // the ad start-up (AdsInitializer) ran with the application
        assertSame(app, AdConfig.appContext);
        assertSame(app, AnalyticsReporter.appContext);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.isNetworkAvailable(app));

        // junk-clean screen: preload its two slots, then show the banner in its box
        GgCacheService.preload(28);
        GgCacheService.preload(29);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        FrameLayout box = new FrameLayout(app);
        GgCacheService.showBanner(28, box);
        assertEquals(0, box.getChildCount());
        assertFalse(GgCacheService.attachAd(28, box));
        AtomicInteger closed = new AtomicInteger();
        assertFalse(GgCacheService.showAd(13, app, closed::incrementAndGet));
        assertEquals(0, closed.get());
        assertNull(GgCacheService.getAdManager().getAd(28));

        // the stop: the catalogue database is named DesCipher.decrypt("") (AdCacheHelper.java:10)
        assertNull(AdItemLoader.loadEntries(28));
        assertThrows(StringIndexOutOfBoundsException.class, () -> AdCacheDao.getInstance().queryByType(28));
        GgCacheService.release(28);
    }

    @Test
    public void nativeAdIsRenderedInTheScreensBoxAndReplacesTheOldOne() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout box = new FrameLayout(app);
        // behind the catalogue stop: a Facebook native of the junk-clean slot, as its loader makes it
        NativeAdapter first = facebookNative(app);
        first.showView(28, box);
        assertEquals(1, box.getChildCount());
        assertNotNull(box.getChildAt(0).findViewById(R.id.ad_container));
        assertEquals("", ((TextView) box.getChildAt(0).findViewById(R.id.nativeAdTitle)).getText().toString());
        assertTrue(box.getChildAt(0).findViewById(R.id.nativeAdCallToAction) instanceof Button);

        NativeAdapter second = facebookNative(app);
        second.showView(28, box);
        assertEquals(2, box.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, box.getChildCount());
        assertEquals(second.getData(), box.getChildAt(0).findViewById(R.id.nativeAdCallToAction).getTag());
    }

    @Test
    public void nativeAdIconIsLoadedFromTheAdvertisersIcon() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        NativeAdapter adapter = facebookNative(app);
        adapter.setData(new NativeAd(app, "") {
            @Override
            public Image getAdIcon() {
                asked.add("icon");
                return super.getAdIcon();
            }

            @Override
            public Image getAdChoicesIcon() {
                asked.add("ad choices");
                return super.getAdChoicesIcon();
            }
        });
        adapter.loadIcon(bitmap -> asked.add("loaded"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("icon", "loaded"), asked);
    }

    @Test
    public void moPubNativeInTheScreensBoxHandsItsPrivacyIconView() {
        Application app = RuntimeEnvironment.getApplication();
        List<AdItem> loaded = new ArrayList<>();
        new MoPubNativeLoader(AdManagerTest.slot(14, 3, "mopub")).load(app, new AdRequestListener() {
            @Override
            public void onLoadSkipped(AdLoader request) {
            }

            @Override
            public void onLoadSuccess(AdLoader request, AdItem ad) {
                loaded.add(ad);
            }

            @Override
            public void onLoadFailed(AdLoader request, AdItem ad, String showMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // placement 28 takes the layout without the big image, placement 4 the one with it
        for (int type : new int[]{28, 4}) {
            FrameLayout box = new FrameLayout(app);
            loaded.get(0).showView(type, box);
            // the renderer reached the privacy icon view; the stand-in ad has no icon, so it hides it
            assertEquals(View.INVISIBLE, box.findViewById(R.id.iv_privacy_icon).getVisibility());
        }
    }

    @Test
    public void supportServiceStartsTheAdServiceWhenTheConfigAsks() {
        Application app = RuntimeEnvironment.getApplication();
        AdPrefs.prefs(app).edit().putInt(AdPrefs.AD_CACHE_SERVICE, 1).commit();
        // the support service stops later in onCreate at a hidden preference read (AppUtils.getPreference)
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildService(ColdCleanSupportService.class).create());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(GgCacheService.class.getName()));
        assertNotNull(started);
        assertEquals(GgCacheService.class.getName(), started.getComponent().getClassName());
        GgCacheService service = Robolectric.buildService(GgCacheService.class, started).create().startCommand(0, 1).get();
        assertNull(service.onBind(started));
    }

    private static NativeAdapter facebookNative(Context context) {
        AdSlot slot = new AdSlot();
        slot.setSource(2);
        slot.setFormat(3);
        slot.setUnitId("");
        NativeAdapter adapter = new NativeAdapter(slot);
        adapter.setData(new NativeAd(context, ""));
        return adapter;
    }
}
