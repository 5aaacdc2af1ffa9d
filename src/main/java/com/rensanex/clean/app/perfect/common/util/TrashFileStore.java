/*
 * Records file paths in SharedPreferences files named after the current date. saveFilePath takes
 * the next number from a per-date counter, makes a date-named directory under
 * StoragePathUtils.storageDirPrimary, and stores the path under that number. Paths saved on one
 * day are keyed "0", "1", "2" and so on, in the order they were saved.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.DesCipher;

import java.io.File;

public final class TrashFileStore {
    // returns the stored counter of the given preferences file and stores it incremented by one
    public static int incrementCounter(Context context, String prefsName) {
        // MODE_MULTI_PROCESS makes the preferences reread from disk so that other processes'
        // writes are seen. commit writes synchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        int count = sharedPreferences.getInt(DesCipher.decrypt(""), 0);
        sharedPreferences.edit().putInt(DesCipher.decrypt(""), count + 1).commit();
        // Returns the value before the increment. On a new file the first call returns 0 and
        // stores 1.
        return count;
    }

    public static boolean hasKnownExtension(String fileName) {
        // A case-insensitive suffix test against four strings from DesCipher.decrypt. toLowerCase
        // uses the default locale.
        return fileName.toLowerCase().endsWith(DesCipher.decrypt("")) || fileName.toLowerCase().endsWith(DesCipher.decrypt(""))
                || fileName.toLowerCase().endsWith(DesCipher.decrypt("")) || fileName.toLowerCase().endsWith(DesCipher.decrypt(""));
    }

    public static boolean saveFilePath(Context context, String filePath) {
        new File(filePath);
        String currentDate = AppInfoUtil.getCurrentDate();
        // The date string serves both as the preferences file name for the counter and as the
        // directory name below.
        int count = incrementCounter(context, currentDate);
        String dirPath = StoragePathUtils.storageDirPrimary + DesCipher.decrypt("") + File.separator + currentDate;
        new StringBuilder(String.valueOf(dirPath)).append(File.separator).append(DesCipher.decrypt("")).append(count).toString();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The count is the key. For example, the third path saved on a date is stored under "2" in
        // that date's file.
        context.getSharedPreferences(currentDate, Context.MODE_MULTI_PROCESS).edit().putString(String.valueOf(count), filePath).commit();
        return true;
    }
}
