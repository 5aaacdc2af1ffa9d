/*
 * Static helpers for typed SharedPreferences reads and writes, package and device queries,
 * launcher shortcut broadcasts, and a package-to-label map stored as one string. Many methods read
 * through ColdCleanApplication.appContext, so it must be set before they are called. The map is
 * built once on a background thread by cacheInstalledPackages and written with serializeMap.
 * getMapValue, removeMapValue and putMapEntry parse it back with stringToMap, edit it and
 * serialize it again, so the separators in serializeMap and stringToMap must agree. The shortcut
 * methods read and write a boolean flag in PrefKeys.PREFS_NAME through getPreference and
 * savePreference.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.WebLinks;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();

	public static int state = 0;

	/**
	 * 将系统时间转换成日期
	 */
	public static int getDatePart(long reportTime) {
		// Formats the time with a decrypted pattern, splits it on a decrypted separator and parses
		// the second piece; any failure, such as fewer than two pieces or a non-numeric piece,
		// leaves the result at 0.
		int date = 0;
		try {
			Date d = new Date(reportTime);
			String hhmmss = new SimpleDateFormat(DesCipher.decrypt(""), Locale.getDefault()).format(d);
			date = Integer.valueOf(hhmmss.split(DesCipher.decrypt(""))[1]);
		} catch (Exception e) {

		}
		return date;
	}

	/**
	 * Returns null without touching storage when defaultValue is null, or when the class name
	 * matches none of the branches. A default of the wrong type falls back to false, 0 or null
	 * rather than failing.
	 */
	public static Object getPreference(Context context, String prefName, String prefKey, Class<?> cls, Object defaultValue) {
		String clsName = null;
		Object value = null;
		if (defaultValue != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// substring(10) drops the ten-character "java.lang." prefix, so java.lang.Long becomes
			// "Long"; a class name shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			clsName = cls.getName().substring(10);
			if (clsName.equals(DesCipher.decrypt(""))) {
				boolean defaultValueBool = false;
				if (defaultValue instanceof Boolean) {
					defaultValueBool = ((Boolean) defaultValue).booleanValue();
				}
				value = sharedPref.getBoolean(prefKey, defaultValueBool);
			} else if (clsName.equals(DesCipher.decrypt(""))) {
				float defaultValueFloat = 0;
				if (defaultValue instanceof Float) {
					defaultValueFloat = ((Float) defaultValue).floatValue();
				}
				value = sharedPref.getFloat(prefKey, defaultValueFloat);
			} else if (clsName.equals(DesCipher.decrypt(""))) {
				int defaultValueInt = 0;
				if (defaultValue instanceof Integer) {
					defaultValueInt = ((Integer) defaultValue).intValue();
				}
				value = sharedPref.getInt(prefKey, defaultValueInt);
			} else if (clsName.equals(DesCipher.decrypt(""))) {
				long defaultValueLong = 0;
				if (defaultValue instanceof Long) {
					defaultValueLong = ((Long) defaultValue).longValue();
				}
				value = sharedPref.getLong(prefKey, defaultValueLong);
			} else if (clsName.equals(DesCipher.decrypt(""))) {
				String defaultValueString = null;
				if (defaultValue instanceof String) {
					defaultValueString = (String) defaultValue;
				}
				value = sharedPref.getString(prefKey, defaultValueString);
			}
		}
		return value;
	}

	/**
	 * Values of any other type, including null, write nothing, but the editor is still committed.
	 * commit() writes synchronously on the calling thread, and its result is ignored.
	 */
	public static void savePreference(Context context, String prefName, String prefKey, Object prefValue) {
		SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if (prefValue instanceof Boolean) {
			editor.putBoolean(prefKey, ((Boolean) prefValue).booleanValue());
		} else if (prefValue instanceof Float) {
			editor.putFloat(prefKey, ((Float) prefValue).floatValue());
		} else if (prefValue instanceof Integer) {
			editor.putInt(prefKey, ((Integer) prefValue).intValue());
		} else if (prefValue instanceof Long) {
			editor.putLong(prefKey, ((Long) prefValue).longValue());
		} else if (prefValue instanceof String) {
			editor.putString(prefKey, (String) prefValue);
		}
		editor.commit();
	}

	/**
	 * Returns true only when an active network exists and reports isAvailable(); a
	 * RuntimeException from the service, such as a SecurityException, is printed and the result is
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable()) {
					return true;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks the permission against this app's own package through the application context.
	 */
	public static boolean hasPermission(String permission) {
		PackageManager pm = ColdCleanApplication.appContext.getPackageManager();
		return pm.checkPermission(permission, ColdCleanApplication.appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns versionCode as a decimal string, such as "42", or "" when the package lookup fails.
	 */
	public static String getVersionCode() {
		String versionCode = "";
		PackageManager manager = ColdCleanApplication.appContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(ColdCleanApplication.appContext.getPackageName(), 0);
			versionCode = info.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getCurrentProcessName(Context ctx) {
		String processName = null;
		// Finds the running-process entry whose pid equals this process's pid; the result stays
		// null when no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		for (RunningAppProcessInfo processInfo : appList) {
			try {
				if (processInfo.pid == pid) {
					processName = processInfo.processName;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return processName;
	}

	public static String getVersionName() {
		// Stays "" only when the lookup fails; versionName itself can be null.
		String versionName = "";
		PackageManager manager = ColdCleanApplication.appContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(ColdCleanApplication.appContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * An unknown package name is printed and reported as not a system app.
	 */
	public static boolean isSystemApp(String packageName) {
		PackageManager pm = ColdCleanApplication.appContext.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes key, a decrypted pair separator, then the value, with null written as empty. The
	 * entry separator goes only between entries, so {a=1} gives "a", separator, "1" with nothing
	 * trailing. Keys must be non-null, and HashMap input gives no fixed order.
	 */
	public static String serializeMap(Map map) {
		Set entries = map.entrySet();
		Iterator iterator = entries.iterator();
		StringBuffer retval = new StringBuffer();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			retval.append(entry.getKey().toString()).append(DesCipher.decrypt(""));
			retval.append(entry.getValue() == null ? "" : entry.getValue().toString());
			retval.append(iterator.hasNext() ? DesCipher.decrypt("") : "");
		}
		return retval.toString();
	}

	/**
	 * Writes under a fixed decrypted key in PrefKeys.PREFS_NAME through savePreference.
	 */
	public static void saveLongPreference(Context context, long prefValue) {
		savePreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), prefValue);
	}

	public static void savePreferenceString(Context context, String prefValue) {
		savePreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), prefValue);
	}

	/**
	 * Builds a broadcast carrying the shortcut name from resources, a boolean extra set to false,
	 * the icon bitmap and an inner launch intent, and sends it without waiting for any reply.
	 */
	private static void createShortcut(Context context) {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(DesCipher.decrypt(""));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.quick_clenk_name));
		shortcutIntent.putExtra(DesCipher.decrypt(""), false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(context.getResources(), R.drawable.quickicon));
		Intent intent = new Intent();
		intent.setAction(DesCipher.decrypt(""));
		intent.setAction(DesCipher.decrypt(""));
		intent.addCategory(DesCipher.decrypt(""));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcutIntent);
	}

	private static void removeShortcut(Context context) {
		// Acts only when the stored flag is true, so a second call right after a removal sends
		// nothing. It then stores false under the flag key.
		boolean hasShortcut = (Boolean) getPreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), Boolean.class, new Boolean(false));
		if (hasShortcut) {
			Intent shortcutIntent = new Intent(DesCipher.decrypt(""));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, PrefKeys.SHORTCUT_NAME);
			Intent intent = new Intent();
			intent.setAction(DesCipher.decrypt(""));
			intent.addCategory(DesCipher.decrypt(""));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			context.sendBroadcast(shortcutIntent);
			AppUtils.savePreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), false);
		}

	}

	public static void refreshShortcut(Context ctx) {
		// Runs the flag-gated removal first, then sends its own broadcast with the resource name
		// and stores false.
		removeShortcut(ctx);
		Intent shortcutIntent = new Intent(DesCipher.decrypt(""));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.quick_clenk_name));
		Intent intent = new Intent();
		intent.setAction(DesCipher.decrypt(""));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		ctx.sendBroadcast(shortcutIntent);
		AppUtils.savePreference(ctx, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), false);
	}

	public static void createShortcutOnce(Context context) {
		// Reads the flag with a default of false; only while it is false does it broadcast and
		// then store true.
		boolean hasShortcut = (Boolean) getPreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), Boolean.class, new Boolean(false));
		if (!hasShortcut) {
			AppUtils.createShortcut(context);
			AppUtils.savePreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), true);
		}
	}

	public static boolean isPackageNameMatch() {
		Resources resources = ColdCleanApplication.appContext.getResources();
		final String DEFAULT_APP_PACKAGE_NAME = resources.getString(R.string.app_package_name);
		// Compares the package name reported by appInstance.getPn() with the
		// R.string.app_package_name resource.
		return ColdCleanApplication.appInstance.getPn().equals(DEFAULT_APP_PACKAGE_NAME);
	}

	public static String getCurrentTimeString() {
		String time = null;
		try {
			Date d = new Date(System.currentTimeMillis());
			// Returns null if formatting throws.
			time = new SimpleDateFormat(DesCipher.decrypt(""), Locale.getDefault()).format(d);
		} catch (Exception e) {

		}
		return time;
	}

	public static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int[] screenSize = new int[2];
		// Slot 0 holds the default display's width and slot 1 its height, both in pixels, through
		// the deprecated Display getters.
		screenSize[0] = wm.getDefaultDisplay().getWidth();
		screenSize[1] = wm.getDefaultDisplay().getHeight();
		return screenSize;
	}

	public static int getTimeSeconds() {
		Date date = new Date();
		// Milliseconds divided by 1000 and round-tripped through a string, for example
		// 1700000000123 gives 1700000000. Integer.valueOf throws NumberFormatException once
		// seconds exceed 2147483647.
		return Integer.valueOf(String.valueOf(date.getTime() / 1000));
	}

	public static void cacheInstalledPackages(final Context ctx) {
		// Runs off the caller's thread. The map is built only when nothing is stored yet, so a
		// stored map is never rebuilt here, and later changes arrive only through putMapEntry and
		// removeMapValue.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences sharedPref = ctx.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				String serializedList = sharedPref.getString(DesCipher.decrypt(""), null);
				if (serializedList == null) {
					Map<String, String> packageLabelMap = new HashMap<String, String>();
					PackageManager pm = ctx.getPackageManager();
					List<PackageInfo> installedPackageList = pm.getInstalledPackages(0);
					for (int i = 0; i < installedPackageList.size(); i++) {
						PackageInfo p = installedPackageList.get(i);
						// Maps each package name to its loaded label, and a duplicate package name
						// keeps the last label.
						packageLabelMap.put(p.packageName, p.applicationInfo.loadLabel(ctx.getPackageManager()).toString());
					}
					serializedList = AppUtils.serializeMap(packageLabelMap);
					editor.putString(DesCipher.decrypt(""), serializedList);
					editor.commit();
				}
			}
		});
		thread.start();
	}

	public static long getSavedLong(Context context) {
		// The default 0 is autoboxed as an Integer, so the instanceof Long check fails and getLong
		// still receives 0L.
		long value = (Long) getPreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), Long.class, 0);
		return value;
	}
	
	public static String getSavedString(Context context) {
		// An empty string is the default when the key is unset.
		String value = (String) getPreference(context, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), String.class, "");
		
		return value;
	}
	
	/**
	 * SIM卡的国家代码
	 */
	public static String getSimCountry(Context context)
	{
		String country = "";
		// Returns "" unless the permission named by a decrypted constant is granted; the SIM's ISO
		// country comes from the application context.
		if (AppUtils.hasPermission(DesCipher.decrypt(""))) 
		{
			TelephonyManager tm = (TelephonyManager) ColdCleanApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			country = tm.getSimCountryIso();		
		}
		
		return country;
		
	}
	
	/**
	 * Parses the whole stored string on each call and returns null when nothing is stored or the
	 * key is absent.
	 */
	public static String getMapValue(Context context, String key) {
		SharedPreferences sharedPref = context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
		sharedPref.edit();
		String mapString = sharedPref.getString(DesCipher.decrypt(""), null);
		if (mapString != null) {
			Map map = stringToMap(mapString);
			if (map.containsKey(key)) {
				return (String) map.get(key);
			}
		}
		return null;
	}

	/**
	 * Rewrites storage only when the key was present, and returns the removed value or null.
	 */
	public static String removeMapValue(Context context, String key) {
		String value = null;
		SharedPreferences sharedPref = context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		String mapString = sharedPref.getString(DesCipher.decrypt(""), null);
		if (mapString != null) {
			Map map = stringToMap(mapString);
			if (map.containsKey(key)) {
				value = (String) map.get(key);
				map.remove(key);
				mapString = AppUtils.serializeMap(map);
				editor.putString(DesCipher.decrypt(""), mapString);
				editor.commit();
			}
		}
		return value;
	}

	/**
	 * Does nothing until a map string exists. An existing key keeps its old value rather than
	 * being overwritten.
	 */
	public static void putMapEntry(Context context, String key, String value) {
		SharedPreferences sharedPref = context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		String mapString = sharedPref.getString(DesCipher.decrypt(""), null);
		if (mapString != null) {
			Map map = stringToMap(mapString);
			if (!map.containsKey(key)) {
				map.put(key, value);
				mapString = AppUtils.serializeMap(map);
				editor.putString(DesCipher.decrypt(""), mapString);
				editor.commit();
			}
		}
	}

	/**
	 * Prepends a decrypted prefix to the path; a null path gives null instead of a Uri.
	 */
	public static Uri toUri(String path) {
		return (path != null) ? Uri.parse(DesCipher.decrypt("") + path) : null;
	}

	/**
	 * Picks one of four WebLinks URLs by matching the R.string.inter_nation_nal resource against
	 * decrypted constants, and any unmatched value gets DEFAULT_URL.
	 */
	public static Uri getSearchUri(Context context) {
		String search;
		String nation = context.getString(R.string.inter_nation_nal);
		if (DesCipher.decrypt("").equals(nation)) {
			search = WebLinks.DEFAULT_URL;
		} else if (DesCipher.decrypt("").equals(nation)) {
			search = WebLinks.SECOND_REGION_URL;
		} else if (DesCipher.decrypt("").equals(nation)) {
			search = WebLinks.THIRD_REGION_URL;
		} else if (DesCipher.decrypt("").equals(nation)) {
			search = WebLinks.FOURTH_REGION_URL;
		} else {
			search = WebLinks.DEFAULT_URL;
		}
		return Uri.parse(search);
	}

	/**
	 * Returns the package name from PackageInfo, or "" when the lookup fails.
	 */
	public static String getPackageName() {
		String packageName = "";
		PackageManager manager = ColdCleanApplication.appContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(ColdCleanApplication.appContext.getPackageName(), 0);
			packageName = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * Reads one decrypted-key string from this app's manifest meta-data; getString gives null when
	 * the key is missing.
	 */
	public static String getMetaDataString() {
		String value = "";
		PackageManager pm = ColdCleanApplication.appContext.getPackageManager();
		try {

			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(DesCipher.decrypt(""));

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * StringTokenizer treats each character of a delimiter string as a delimiter and skips empty
	 * tokens. A value containing such a character is therefore split, and tokens after the second
	 * are dropped. A pair with an empty value, as serializeMap writes for null, yields a single
	 * token and maps back to null.
	 */
	public static Map stringToMap(String text) {
		Map map = new HashMap();
		StringTokenizer tokens = new StringTokenizer(text, DesCipher.decrypt(""));
		while (tokens.hasMoreTokens()) {
			StringTokenizer pair = new StringTokenizer(tokens.nextToken(), DesCipher.decrypt(""));
			map.put(pair.nextToken(), ((pair.hasMoreTokens()) ? pair.nextToken() : null));
		}
		return map;
	}

}
