/*
 * Holds process-wide advertising settings: the application context, which
 * AdsInitializer.initialize sets, and a set of key strings that AdValueResolver returns for ad
 * items. Each string field is computed by DesCipher.decrypt once, when the class is initialized,
 * so every decrypt call runs the first time any AdConfig member is touched.
 */
package com.rensanex.clean.app.perfect.ads.external.init;

import android.content.Context;

import com.DesCipher;

public class AdConfig {
	/**
	 * Stays null until AdsInitializer.initialize runs, so code that reads it earlier gets null.
	 */
	public static Context appContext = null;
	public static final String configUrl = DesCipher.decrypt("");
	public static final String adKeyC = DesCipher.decrypt("");
	public static final String configDownloadUrl = DesCipher.decrypt("");
	public static final String adKeyE = DesCipher.decrypt("");
	public static final String adKeyF = DesCipher.decrypt("");
	public static final String adKeyBanner = DesCipher.decrypt("");
	public static final String adKeyNative = DesCipher.decrypt("");
	public static final String adKeyVideo = DesCipher.decrypt("");
	public static final String adKeyInterstitial = DesCipher.decrypt("");
	public static final String adKeyRewarded = DesCipher.decrypt("");
	public static final String adKeyNativeBanner = DesCipher.decrypt("");
	public static final String adKeyReward = DesCipher.decrypt("");
	public static final String adKeyMisc = DesCipher.decrypt("");
	public static final String adKeyFallback = DesCipher.decrypt("");
	public static final String adKeyExtra = DesCipher.decrypt("");
}
