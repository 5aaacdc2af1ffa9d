/*
 * Reads display names for installed packages and for APK files through PackageManager, and offers
 * small string helpers: the current date formatted with a pattern from DesCipher.decrypt, blanking
 * of control characters, and expansion of "@1", "@2" and "@3" path prefixes. All methods are
 * static and share no state. TrashFileStore uses the date string as both a preferences file name
 * and a directory name.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.DesCipher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfoUtil {
    public static String getCurrentDate() {
        // Locale.ENGLISH keeps the output the same whatever the device language is. A new
        // SimpleDateFormat is built on each call, so no instance of that non-thread-safe class is
        // shared.
        return new SimpleDateFormat(DesCipher.decrypt(""), Locale.ENGLISH).format(new Date());
    }

    // label of an APK file, or the file name if no label can be read
    public static String getApkLabel(Context context, String sourceDir) {
        // Starting from "" means that both a null archive info and a failed loadLabel fall through
        // to the file-name fallback below.
        String label = "";
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null) {
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            // getPackageArchiveInfo does not set source paths for an APK that is not installed.
            // Setting both paths lets loadLabel load the label resource from the archive itself.
            if (Build.VERSION.SDK_INT >= 8) {
                applicationInfo.sourceDir = sourceDir;
                applicationInfo.publicSourceDir = sourceDir;
            }
            try {
                // Any failure while loading the label is ignored, and label stays "".
                label = applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
            }
        }
        if (label.equals("")) {
            // For example, "/sdcard/Download/game.apk" with no readable label gives "game.apk".
            return new File(sourceDir).getName();
        }
        return label;
    }

    /**
     * Replaces every char below a space (codes 0 to 31) and DEL (127) with a space, so the length
     * stays the same. For example, "a\tb" becomes "a b". Null or empty input returns "".
     */
    public static String stripControlChars(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] < ' ' || charArray[i] == 127) {
                charArray[i] = ' ';
            }
        }
        return new String(charArray);
    }

    // replaces a leading "@1", "@2" or "@3" with the matching prefix built around the given value
    public static String expandPathPrefix(String path, String value) {
        // The path must have at least two chars, or charAt throws. All three prefixes are built
        // before the '@' test, so DesCipher.decrypt runs even when the path is returned unchanged.
        char firstChar = path.charAt(0);
        char secondChar = path.charAt(1);
        String prefix1 = DesCipher.decrypt("") + value + DesCipher.decrypt("");
        String prefix2 = DesCipher.decrypt("") + value + DesCipher.decrypt("");
        String prefix3 = DesCipher.decrypt("") + value + DesCipher.decrypt("");
        if (firstChar != '@') {
            return path;
        }
        switch (secondChar) {
            case '1':
                // The two marker chars are dropped and the prefix takes their place. For example,
                // "@1/x" becomes prefix1 + "/x". The builder capacity matches that exact length.
                return new StringBuilder(path.length() - 2 + prefix1.length()).append(prefix1).append(path.substring(2)).toString();
            case '2':
                return new StringBuilder(path.length() - 2 + prefix2.length()).append(prefix2).append(path.substring(2)).toString();
            case '3':
                return new StringBuilder(path.length() - 2 + prefix3.length()).append(prefix3).append(path.substring(2)).toString();
            default:
                return path;
        }
    }

    /**
     * Returns null when the name is null or empty, or when the lookup throws, as it does for an
     * unknown package. GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept.
     */
    public static String getAppLabel(Context context, String packageName) {
        String label = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    label = applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (Exception e) {
            }
        }
        return label;
    }
}
