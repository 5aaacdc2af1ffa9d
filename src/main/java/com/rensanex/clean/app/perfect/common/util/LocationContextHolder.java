/*
 * Holds a context and a LocationInfoBean built from it in static fields, and each init call
 * replaces both.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;

public class LocationContextHolder {
	private static Context context;
	private static LocationInfoBean locationInfo;

	public static void init(Context ctx) {
		context = ctx;
		locationInfo = new LocationInfoBean(ctx);
	}

}
