/*
 * Loads a Facebook interstitial for a slot, with the same app-id check and analytics event as the
 * banner loader. Unlike the banner loader, it first checks AdPrefsStore's cooldown and skips the
 * request while the cooldown runs. Callbacks report load results to the request listener, and
 * clicks, display and dismissal to AdManager. The adapter is marked closed on error, click and
 * dismissal. Display reports whether isUnshown was false, read before the shown notification.
 * Error codes 1002 and 1203 start the cooldown or block the unit id.
 */
package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.FacebookInterstitialAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.AdPrefsStore;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialLoader extends AdLoader {

    @Override
    public boolean isAvailable() {
        // The unit id ends up blocked after an error 1203 in onError below.
        return !AdPrefsStore.isBlockedId(ColdCleanApplication.getInstance(), this.slot.getUnitId());
    }

    public FacebookInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(final Context context, final AdRequestListener listener) {

        // While the cooldown set by an earlier error 1002 is running, the load is skipped through
        // onLoadSkipped rather than failed, and nothing else runs.
        if (!AdPrefsStore.isCooldownExpired(context)) {
            listener.onLoadSkipped(this);
            return;
        }

        String adId = slot.getUnitId();
        // An empty unit id in test mode becomes an empty string and keeps the default branchId.
        boolean testState = (AdPrefs.getAdTestMode(context) == 1) && FormatUtils.isEmpty(adId);
        if (testState) {
            adId = "";
        }
        String branchId = DesCipher.decrypt("");
        if (!FormatUtils.isEmpty(adId)) {
            // Takes the part before the first separator as the id to compare; the separator string
            // is treated as a regular expression.
            String[] idNames = adId.split(DesCipher.decrypt(""));
            if (idNames.length > 0) {
                branchId = idNames[0];
            }
        }

        final FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(slot);
        // A mismatch fails synchronously inside load, and no interstitial is created.
        if (!ColdCleanApplication.facebookAppId.equals(branchId)) {
            listener.onLoadFailed(this, adapter, DesCipher.decrypt(""));
        } else {

            final InterstitialAd interstitialAd;
            String label;

            if (isTestMode()) {
                // Both branches construct the same ad on the application instance; only the label
                // prefix differs.
                interstitialAd = new InterstitialAd(ColdCleanApplication.appInstance, adId);
                label = "1" + DesCipher.decrypt("") + ColdCleanApplication.appInstance.getPn() + DesCipher.decrypt("") + branchId;
            } else {
                interstitialAd = new InterstitialAd(ColdCleanApplication.appInstance, adId);
                label = "0" + DesCipher.decrypt("") + ColdCleanApplication.appInstance.getPn() + DesCipher.decrypt("") + branchId;
            }

            HashMap<String, String> params = new HashMap<>();

            params.put(DesCipher.decrypt(""), label);

            // Sent once for each attempt that passes the id check, before loadAd.
            MobclickAgent.onEvent(context, DesCipher.decrypt(""), params);


            final String placementId = adId;

            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The adapter is marked closed before the listener hears of the failure.
                    adapter.markClosed();
                    listener.onLoadFailed(FacebookInterstitialLoader.this, adapter, adError.getErrorCode() + "");
                    // Error 1002 starts the cooldown checked at the top of load; error 1203 adds
                    // this unit id to the block list read by isAvailable.
                    if (adError.getErrorCode() == 1002) {
                        AdPrefsStore.startCooldown(context);
                    } else if (adError.getErrorCode() == 1203) {
                        AdPrefsStore.addBlockedId(context, placementId);
                    }
                    AnalyticsReporter.reportErrorWithMessage(AdPrefsStore.errorEvent, adError.getErrorCode() + "");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The InterstitialAd built here is stored, not the Ad argument, so the adapter
                    // can show it later.
                    adapter.setData(interstitialAd);
                    listener.onLoadSuccess(FacebookInterstitialLoader.this, adapter);
                    // The loaded event is reported only after the listener has been told of
                    // success.
                    AnalyticsReporter.reportError(AdPrefsStore.loadedEvent);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // The adapter is marked closed before AdManager hears of the click.
                    adapter.markClosed();
                    AdManager.notifyClicked(adapter);

                    AnalyticsReporter.reportError(AdPrefsStore.clickedEvent);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // AdManager is notified before markClosed, so close handlers run while the
                    // adapter is not yet marked.
                    AdManager.notifyClosed(adapter);
                    adapter.markClosed();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // The flag is the negation of isUnshown, read before notifyShown runs.
                    AnalyticsReporter.reportFlagged(AdPrefsStore.shownEvent,!adapter.isUnshown());
                    AdManager.notifyShown(adapter);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            interstitialAd.setAdListener(adListener);
            // Loading is asynchronous, so load returns before any callback fires.
            interstitialAd.loadAd();
        }
    }
}
