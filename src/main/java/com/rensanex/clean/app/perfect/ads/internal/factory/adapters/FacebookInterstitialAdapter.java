/*
 * Shows a Facebook interstitial and, when a close delay is configured, finishes the Facebook ad
 * activities after that delay unless the ad was marked closed first. One ActivityTracker,
 * registered on the Application by the first instance built, keeps a static list of live
 * InterstitialAdActivity instances that all adapters share. createView shows the ad and schedules
 * a delayed closeActivities on the main looper, and markClosed sets the per-instance flag that
 * cancels it.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FacebookInterstitialAdapter extends AdItem {
    /**
     * Shared by all instances, and filled and emptied by ActivityTracker as ad activities are
     * created and destroyed. Lifecycle callbacks and the main-looper handler both run on the main
     * thread, so only that thread touches the list.
     */
    private static ArrayList<Activity> openActivities = new ArrayList<>();
    /**
     * Static, so the tracker is registered at most once per process; it stays null until a
     * registration succeeds.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    /**
     * Per instance: set by markClosed and read both when the close is scheduled and when the
     * delayed task fires.
     */
    private boolean adClosed = false;

    public FacebookInterstitialAdapter(AdSlot adSlot) {
        super(adSlot);
        registerLifecycle(AdConfig.appContext);
    }

    private void registerLifecycle(Context context) {
        // If registration throws, for example when the application context is not an Application,
        // the field goes back to null so the next constructor tries again.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityTracker();
            try {
                Application application = (Application) context.getApplicationContext();
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception e) {
                lifecycleCallbacks = null;
            }
        }
    }

    private void closeActivities() {
        try {
            // Finishes every tracked ad activity, including ones shown by other instances, because
            // the list is static. Any exception is caught and sent to MobclickAgent instead of
            // propagating.
            for (Activity activity : openActivities) {
                activity.finish();
            }
            AnalyticsReporter.reportErrorWithMessage(DesCipher.decrypt(""),
                    AnalyticsReporter.getEventName(slotType));
        } catch (Exception e) {
            MobclickAgent.reportError(AdConfig.appContext, e);
        }
    }

    @Override
    public AdRender newRender(Context context) {
        AdRender adRender = new AdRender(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View createView(Object ad) {
                InterstitialAd interstitialAd = (InterstitialAd) ad;
                interstitialAd.show();
                // A value of 5 schedules the close 5000 ms after show, while zero or a negative
                // value schedules nothing.
                int time = AdPrefs.getInterstitialCloseSeconds(context);
                // Finish the ad activities after the configured delay unless the ad was closed already
                if (time > 0) {
                    if (!adClosed) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the task runs, because markClosed may have
                                // been called during the delay.
                                if (!adClosed) {
                                    closeActivities();
                                }
                            }
                        }, time * 1000);
                    }
                }
                AnalyticsReporter.reportActivity(FacebookInterstitialAdapter.class, DesCipher.decrypt(""),
                        FacebookInterstitialAdapter.this.slotType);
                return null;
            }
        };
        return adRender;
    }

    @Override
    public boolean isClosed() {
        if (loadTime == 0) {
            return false;
        }
        int time = AdPrefs.getAdCacheSeconds(ColdCleanApplication.getAppContext());
        return (System.currentTimeMillis() - loadTime) > time * 1000;
    }

    public void markClosed() {
        adClosed = true;
    }

    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity instanceof InterstitialAdActivity) {
                openActivities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing an activity that was never added has no effect, so every destroyed activity
            // can be passed through.
            openActivities.remove(activity);
        }
    }
}
