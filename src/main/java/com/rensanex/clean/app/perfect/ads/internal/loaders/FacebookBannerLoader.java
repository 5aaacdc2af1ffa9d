/*
 * Loads a Facebook 320x50 banner, but only after checking that the slot's unit id matches the
 * app's configured Facebook app id. The part of the unit id before the first separator is compared
 * with ColdCleanApplication.facebookAppId. A mismatch fails at once through the listener, without
 * a network request. On a match, the code sends a MobclickAgent event whose label holds a test
 * flag, getPn() and that id. It then loads the view with a listener that reports results and feeds
 * some error codes into AdPrefsStore's cooldown and block list.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.FacebookBannerAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.AdPrefsStore;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookBannerLoader extends AdLoader {

    @Override
    public boolean isAvailable() {
        // The error handler below adds the unit id to the block list on error 1203, after which
        // this loader reports itself unavailable for that id.
        return !AdPrefsStore.isBlockedId(ColdCleanApplication.getInstance(), this.slot.getUnitId());
    }

    public FacebookBannerLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(final Context context, final AdRequestListener listener) {
        String adId = slot.getUnitId();
        // Test state needs both AdPrefs test mode 1 and an empty unit id; the id is then replaced
        // by an empty string, so the split below is skipped.
        boolean testState = (AdPrefs.getAdTestMode(context) == 1) && FormatUtils.isEmpty(adId);
        if (testState) {
            adId = "";
        }
        // Default comparison value, kept when the unit id is empty or splitting yields no parts.
        String branchId = DesCipher.decrypt("");

        if (!FormatUtils.isEmpty(adId)) {
            // The separator is passed to split as a regular expression. A unit id made only of
            // separators gives an empty array, so the length check keeps the default.
            String[] idNames = adId.split(DesCipher.decrypt(""));
            if (idNames.length > 0) {
                branchId = idNames[0];
            }
        }

        final FacebookBannerAdapter adapter = new FacebookBannerAdapter(slot);
        // equals is called on the static field, so facebookAppId must be non-null before any load.
        if (!ColdCleanApplication.facebookAppId.equals(branchId)) {
            // Fails synchronously inside load, before any view exists. The adapter is passed even
            // though it holds no data.
            listener.onLoadFailed(this, adapter, DesCipher.decrypt(""));
        } else {

            final AdView adView;
            String label;

            // Both branches build the same view; only the leading 1 or 0 of the analytics label
            // differs.
            if (isTestMode()) {
                // The view is built on the application instance, not on the context passed to
                // load.
                adView = new AdView(ColdCleanApplication.appInstance, adId, AdSize.BANNER_320_50);
                label = "1" + DesCipher.decrypt("") + ColdCleanApplication.appInstance.getPn() + DesCipher.decrypt("") + branchId;
            } else {
                adView = new AdView(ColdCleanApplication.appInstance, adId, AdSize.BANNER_320_50);
                label = "0" + DesCipher.decrypt("") + ColdCleanApplication.appInstance.getPn() + DesCipher.decrypt("") + branchId;
            }

            HashMap<String, String> params = new HashMap<>();

            params.put(DesCipher.decrypt(""), label);

            // One analytics event for each load attempt that passes the id check, sent before the
            // request starts.
            MobclickAgent.onEvent(context, DesCipher.decrypt(""), params);


            // Copied into a final local so the anonymous listener can capture it for the block
            // list.
            final String placementId = adId;

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                    // The failure is reported to the listener before the cooldown or block list
                    // changes below.
                    listener.onLoadFailed(FacebookBannerLoader.this, adapter, error.getErrorCode() + "");
                    // Error 1002 starts the shared cooldown that the interstitial and native
                    // loaders check before loading. Error 1203 blocks this unit id, so isAvailable
                    // returns false for it.
                    if (error.getErrorCode() == 1002) {
                        AdPrefsStore.startCooldown(context);
                    } else if (error.getErrorCode() == 1203) {
                        AdPrefsStore.addBlockedId(context, placementId);
                    }
                    // Every error is sent to analytics with its code, whether or not it changed
                    // the cooldown or block list.
                    AnalyticsReporter.reportErrorWithMessage(AdPrefsStore.errorEvent, error.getErrorCode() + "");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The adapter stores the Ad passed to the callback, not the AdView built
                    // above.
                    adapter.setData(ad);
                    listener.onLoadSuccess(FacebookBannerLoader.this, adapter);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdManager.notifyClicked(adapter);
                }

                // Impressions are ignored; no shown notification is sent for this banner.
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            adView.setAdListener(adListener);

            adView.loadAd();
        }
    }
}
