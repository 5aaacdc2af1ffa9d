/*
 * Static device queries through ColdCleanApplication.appContext: the Android ID, connectivity
 * gated on two permission checks, the total and free size of the data partition, and a country
 * code that falls back from the SIM to the default locale.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.DesCipher;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.io.File;
import java.util.Locale;

public class DeviceInfoUtils {

	private static final String TAG = DeviceInfoUtils.class.getSimpleName();

	public static String getAndroidId() {
		// Any exception from the settings lookup leaves "".
		String androidID = "";
		try {
			androidID = Settings.Secure.getString(ColdCleanApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		return androidID;
	}

	/**
	 * 检查是否有网络连接
	 * 
	 * @return 是否联网
	 */
	public static boolean hasNetworkConnection() {
		// check required permission
		if (!AppUtils.hasPermission(DesCipher.decrypt(""))) {
			// Both permission checks must pass before ConnectivityManager is touched; missing
			// either one returns false.
			return false;
		}
		if (!AppUtils.hasPermission(DesCipher.decrypt(""))) {
			return false;
		}

		// check network connection
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) ColdCleanApplication.appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				// Requires isConnected(), which is stricter than the isAvailable() test in
				// AppUtils.isNetworkAvailable.
				if (connectivityManager.getActiveNetworkInfo() != null
						&& connectivityManager.getActiveNetworkInfo().isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@SuppressWarnings("deprecation")
	public static long getTotalStorage() {
		long totalStorage = 0;
		File path = Environment.getDataDirectory();
		StatFs stats = new StatFs(path.getPath());
		long blockSize = stats.getBlockSize();
		long totalBlocks = stats.getBlockCount();
		
		// The int getters are widened to long before multiplying, so 4096 × 1000000 gives
		// 4096000000 bytes without int overflow.
		totalStorage = blockSize * totalBlocks;

		return totalStorage;
	}
	
	@SuppressWarnings("deprecation")
	public static long getAvailableStorage() {
		long availableStorage = 0;
		File path = Environment.getDataDirectory();
		StatFs stats = new StatFs(path.getPath());
		long blockSize = stats.getBlockSize();
		// Counts blocks available to apps rather than all free blocks.
		long availableBlocks = stats.getAvailableBlocks();
		availableStorage = blockSize * availableBlocks;
		
		return availableStorage;
	}

	public static String getCountryCode() {
		String countryCode = DesCipher.decrypt("");
		// Without the permission the initial decrypted value is kept, and the locale fallback
		// applies only if FormatUtils.isEmpty treats that value as empty. A SIM value such as "us"
		// becomes "US".
		if (AppUtils.hasPermission(DesCipher.decrypt(""))) {
			final TelephonyManager tm = (TelephonyManager) ColdCleanApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = tm.getSimCountryIso();
		}
		if (FormatUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}
		if (!FormatUtils.isEmpty(countryCode)) {
			countryCode = countryCode.toUpperCase();
		}else {
			countryCode = DesCipher.decrypt("");
		}
		return countryCode;
	}
	
}
