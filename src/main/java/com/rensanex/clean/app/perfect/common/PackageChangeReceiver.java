/*
 * Registered by ColdCleanLocalService.onCreate, which sets the service field first. For each
 * matching broadcast it takes the package name from the intent data, then either removes that
 * package's entry or stores its looked-up label.
 */
package com.rensanex.clean.app.perfect.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.DesCipher;

/**
 * Keeps the service's package label map in step with package broadcasts.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	public ColdCleanLocalService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are dropped while the service is unset or not ready, because cacheMap may
		// still be null. Changes in that window are not applied by this receiver.
		if (service != null) {
			if (service.ready) {
				if (DesCipher.decrypt("").equals(intent.getAction())) {
					// The package name is element 1 of the data string, split on the value from
					// DesCipher.decrypt.
					service.cacheMap.remove(intent.getDataString().split(DesCipher.decrypt(""))[1]);
				}
				if (DesCipher.decrypt("").equals(intent.getAction())) {
					String pkg = intent.getDataString().split(DesCipher.decrypt(""))[1];
					PackageManager pm = context.getPackageManager();
					String pkgDesc = "";
					// If the package cannot be found, the label stays the empty string, and that
					// empty label is still stored.
					try {
						pkgDesc = pm
								.getApplicationLabel(
										pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA))
								.toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// put replaces any label already stored for the package.
					service.cacheMap.put(pkg, pkgDesc);
				}
			}
		}
	}
}
