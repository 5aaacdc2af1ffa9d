/*
 * Prepares the app's analytics and ad stack from one entry point, which needs to run before other
 * code reads AdConfig.appContext. It stores the application context, configures MobclickAgent and
 * AnalyticsReporter with it, and limits MoPub's location reporting. It then asks AdPrefs for the
 * device id.
 */
package com.rensanex.clean.app.perfect.ads.external.init;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class AdsInitializer {
	public static void initialize(Context context) {
		// The application context is kept instead of the caller's context, so the static field
		// never holds an Activity.
		AdConfig.appContext = context.getApplicationContext();
		initAnalytics(AdConfig.appContext);
		AnalyticsReporter.init(AdConfig.appContext);
		// With TRUNCATED awareness, MoPub rounds location coordinates to the precision set on the
		// next line, here 4 decimal places.
		MoPub.setLocationAwareness(com.mopub.common.MoPub.LocationAwareness.TRUNCATED);
		MoPub.setLocationPrecision(4);
		// The returned id is not kept here.
		AdPrefs.getDeviceId(AdConfig.appContext);
	}

	private static void initAnalytics(Context context) {
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.c(false);
		MobclickAgent.a(true);
		MobclickAgent.b(false);
	}
}
