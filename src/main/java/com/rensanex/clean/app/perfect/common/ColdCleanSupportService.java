/*
 * Companion service. onCreate passes a map of location and counter values with the creation event
 * key to MobclickAgent.a. It then starts the ad cache and weather services when their preferences
 * allow, acquires the screen event and notification managers, goes to the foreground on old
 * platform versions, registers with EventBus and starts the screenshot monitor. After that,
 * FlagHolder events and start commands set the notification manager's active state, and onDestroy
 * releases the same resources.
 */
package com.rensanex.clean.app.perfect.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.screenshot.ScreenshotMonitor;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.ads.internal.weather.ColdWeatherService;
import com.rensanex.clean.app.perfect.common.event.FlagHolder;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.lock.ScreenEventManager;
import com.rensanex.clean.app.perfect.main.AdSwitchHelper;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColdCleanSupportService extends Service {
	private CleanNotificationManager notificationManager;
	private ScreenEventManager lockManager;

	private static final String TAG = ColdCleanSupportService.class.getSimpleName();

	private long cacheIntervalMs;
	private LocationInfoBean locationInfo;

	// Only pre-API-18 devices are moved to the foreground here
	private void startForegroundCompat() {
		// Any exception from startForeground is swallowed, so onCreate continues with the service
		// left in the background.
		try {
			if (Build.VERSION.SDK_INT < 18) {
				startForeground(9527518, new Notification());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		locationInfo = new LocationInfoBean(this);

		// The map holds strings, so the int counter is concatenated with "" before it is stored.
		HashMap<String, String> eventParams = new HashMap<>();
		eventParams.put(DesCipher.decrypt(""), locationInfo.getLocation());
		eventParams.put(DesCipher.decrypt(""), ColdCleanApplication.counter + "");
		MobclickAgent.a(this, PrefKeys.EVENT_SUPPORT_SERVICE_CREATE, eventParams);

		// The cache service starts only when the stored value is exactly 1.
		if (AdPrefs.getAdCacheService(this) == 1) {
			this.startService(new Intent(this, GgCacheService.class));
		}

		if (AdPrefs.isWeatherOn(this)) {
			this.startService(new Intent(this, ColdWeatherService.class));
		}

		lockManager = ScreenEventManager.getInstance(this);
		notificationManager = CleanNotificationManager.getInstance(this);

		String date = (String) AppUtils.getPreference(this, PrefKeys.SUPPORT_PREFS_NAME,
				DesCipher.decrypt(""), String.class, "");
		String tmpDate = AppUtils.getCurrentTimeString();
		int size = (Integer) AppUtils.getPreference(this, PrefKeys.SUPPORT_PREFS_NAME,
				DesCipher.decrypt(""), Integer.class, 0);
		boolean isFirst = (Boolean) AppUtils.getPreference(this, PrefKeys.SUPPORT_PREFS_NAME,
				DesCipher.decrypt(""), Boolean.class, true);

		// The default is 10 000 ms. A positive slot interval replaces it, so 30 seconds gives 30
		// 000 ms, while 0 or a negative value keeps the default.
		cacheIntervalMs = 10 * (1000);
		long intervalSeconds = AdPrefs.getSlotIntervalSeconds(this, 5);
		if (intervalSeconds > 0) {
			cacheIntervalMs = intervalSeconds * 1000L;
		}

		long lastShowTime = (long) AppUtils.getPreference(this, PrefKeys.SUPPORT_PREFS_NAME,
				DesCipher.decrypt(""), Long.class, 0);
		if ((System.currentTimeMillis() - lastShowTime >= cacheIntervalMs)
				&& (size < 3 || FormatUtils.isEmpty(date) || !date.equals(tmpDate))
				&& !isFirst) {
		}

		startForegroundCompat();

		// Guarded because EventBus throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		MobclickAgent.b(this);
		// Given the application context rather than the service; onDestroy stops it.
		ScreenshotMonitor.getInstance().start(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		// Passing true also removes the foreground notification.
		stopForeground(true);
		if (lockManager != null) {
			lockManager.release();
		}
		if (notificationManager != null) {
			notificationManager.release();
		}

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		ScreenshotMonitor.getInstance().stop();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(FlagHolder event) {
		// Runs on a background thread. The catch keeps any failure, including a null
		// notificationManager, from propagating into EventBus.
		try {
			notificationManager.setActive(event.getFlag());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no guard, unlike the event handler, so it may only run after onCreate has set
	 * notificationManager.
	 */
	public void setEnabled(boolean enabled) {
		notificationManager.setActive(enabled);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if (AdSwitchHelper.isNotificationBarOn(this)) {
			// Toggle the notification manager off and on again after a short delay
			Handler handler = new Handler();
			// onStartCommand runs on the main thread, so this Handler posts the runnable back to
			// it. Both calls run in one pass, one second after the start request.
			handler.postDelayed(new Runnable() {
				public void run() {
					ColdCleanSupportService.this.setEnabled(false);
					ColdCleanSupportService.this.setEnabled(true);
				}
			}, 1000);
		}

		// The system does not recreate the service after killing it unless start intents are
		// pending. BootSupportReceiver starts it again on each broadcast it gets.
		return START_NOT_STICKY;
	}

}
