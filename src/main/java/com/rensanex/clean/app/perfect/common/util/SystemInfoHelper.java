/*
 * Answers device queries through Android framework calls: human-readable byte sizes, the
 * foreground and resolved-launcher packages, whether a package has a running process or service,
 * lowercase labels of installed apps, and usable storage roots. Each query runs on demand against
 * the Context given at construction. Service names, keys and other strings come from
 * DesCipher.decrypt. Most queries swallow exceptions and return an empty or false result.
 * isProcessRunning and isServiceRunning reassign the ActivityManager field before use.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemInfoHelper {
    public long totalBytes = 0;
    public long availableBytes = 0;
    public long cacheBytes = 0;
    public long residualBytes = 0;
    long dataBytes = 0;
    long systemBytes = 0;
    long appBytes = 0;
    long mediaBytes = 0;
    long tempBytes = 0;
    long apkBytes = 0;
    long thumbBytes = 0;
    long logBytes = 0;
    List packageNames = new ArrayList();
    List junkPaths = new ArrayList();
    private ActivityManager activityManager;
    Context context;
    PackageManager packageManager;

    Drawable defaultIcon;

    private int scanState = 0;
    private double gigabyteRatio = 1.073741824;

    /**
     * Caches the PackageManager and loads the platform default app icon once. A null context
     * throws NullPointerException here.
     */
    public SystemInfoHelper(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }


    /**
     * Divides by 1024 up to three times, moving to MB and then GB only while the value exceeds
     * 900. It then picks one of three format patterns by magnitude (below 1, below 10, otherwise)
     * and appends the unit string resource. For 2,000,000,000 bytes: 1,953,125 KB, then about
     * 1907.3 MB, then about 1.86 GB. A null context yields an empty string.
     */
    public static String formatSize(Context context, long bytes) {
        int unit = R.string.kb;
        String number;
        String result;
        float value = (float) bytes;
        if (context == null) {
            result = "";
        } else {
            value /= 1024.0f;
            if (value > 900.0f) {
                value /= 1024.0f;
                unit = R.string.mb;
            }
            if (value > 900.0f) {
                value /= 1024.0f;
                unit = R.string.gb;
            }
            if (value < 1.0f) {
                number = String.format(DesCipher.decrypt(""), value);
            } else if (value < 10.0f) {
                number = String.format(DesCipher.decrypt(""), value);
            } else {
                number = String.format(DesCipher.decrypt(""), value);
            }
            result = number + context.getString(unit);
        }
        return result;
    }

    public final String getForegroundPackage() {
        String packageName = "";
        try {
            // From API 21 the first entry of getRunningAppProcesses is taken as the answer. Older
            // versions read the top activity of the single most recent task. Any failure, such as
            // an empty list, leaves an empty string.
            if (Build.VERSION.SDK_INT > 20) {
                ActivityManager manager = (ActivityManager) this.context.getSystemService(DesCipher.decrypt(""));
                packageName = manager.getRunningAppProcesses().get(0).processName;
            } else {
                RunningTaskInfo runningTaskInfo = ((ActivityManager) this.context.getSystemService(DesCipher.decrypt(""))).getRunningTasks(1).get(0);
                packageName = runningTaskInfo.topActivity.getPackageName();
            }
        } catch (Exception ignored) {

        }
        return packageName;
    }

    /**
     * Removes only the first prefix, in list order, that the path starts with. With prefixes
     * ["/a", "/a/b"], the path "/a/b/c" becomes "/b/c". A path matching no prefix is returned
     * unchanged, and so is the path when a null list or path throws.
     */
    public final String stripPrefixes(List<String> prefixes, String path) {
        try {
            Iterator it = prefixes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String prefix = (String) it.next();
                if (path.startsWith(prefix)) {
                    path = path.substring(prefix.length());
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return path;
    }

    /**
     * Creates and deletes a probe file with a decrypted name inside dirPath. The result is true
     * whenever neither step throws and false on any exception.
     */
    public final boolean isDirWritable(String dirPath) {
        boolean writable;
        try {
            File file = new File(new File(dirPath), DesCipher.decrypt(""));
            if (!file.exists()) {
                file.createNewFile();
            }
            file.delete();
            writable = true;
        } catch (Exception ignored) {

            writable = false;
        }
        return writable;
    }

    /**
     * Returns the package of the activity that resolveActivity picks with MATCH_DEFAULT_ONLY for
     * an intent built from a decrypted action and category. A null resolution or any other
     * exception yields an empty string.
     */
    public final String getDefaultLauncher() {
        String packageName = "";
        try {
            Intent intent = new Intent(DesCipher.decrypt(""));
            intent.addCategory(DesCipher.decrypt(""));
            packageName = this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception ignored) {

        }
        return packageName;
    }

    /**
     * Rejects an empty or null name first, then checks every package of every running process and
     * returns true on the first exact match. Processes with a null pkgList are skipped. Exceptions
     * here are not caught.
     */
    public final boolean isProcessRunning(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(DesCipher.decrypt(""));
        for (RunningAppProcessInfo runningAppProcessInfo : this.activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pkgList != null) {
                for (String pkg : runningAppProcessInfo.pkgList) {
                    if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                        return true;
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * Maps each installed package name to its label, lowercased unless it is empty. A package
     * whose label fails to load is left out while the rest continue. An outer failure returns
     * whatever was collected so far.
     */
    public final Map getInstalledAppLabels() {
        HashMap hashMap = new HashMap();
        try {
            PackageManager pm = this.context.getPackageManager();
            for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
                try {
                    String label = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));
                    if (!TextUtils.isEmpty(label)) {
                        label = label.toLowerCase();
                    }
                    hashMap.put(packageInfo.packageName, label);
                } catch (Exception ignored) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Asks for all running services, using Integer.MAX_VALUE as the limit, and compares each
     * service's package name to the target. When the name contains a decrypted separator, it is
     * first cut there; String.split treats that separator as a regular expression and keeps the
     * part before its first match.
     */
    public final boolean isServiceRunning(String targetPackage) {
        if (TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        this.activityManager = (ActivityManager) this.context.getSystemService(DesCipher.decrypt(""));
        List<RunningServiceInfo> runningServices = this.activityManager.getRunningServices(Integer.MAX_VALUE);
        for (RunningServiceInfo runningServiceInfo : runningServices) {
            String packageName = runningServiceInfo.service.getPackageName();
            if (packageName != null) {
                if (packageName.contains(DesCipher.decrypt(""))) {
                    packageName = packageName.split(DesCipher.decrypt(""))[0];
                }
                if (!TextUtils.isEmpty(packageName) && packageName.equals(targetPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps storage roots that list at least one entry. From API 11, each volume's path is the
     * string returned by ReflectUtil.invokeStringGetter, five decrypted paths are excluded, and
     * from API 19 the root must also pass isDirWritable. Before API 11, the primary external
     * directory is used only when getExternalStorageState equals a decrypted value. Paths added
     * before an exception or OutOfMemoryError are kept.
     */
    public final List<String> getStoragePaths() {
        List storagePaths = new ArrayList<String>();
        try {
            String path;
            if (Build.VERSION.SDK_INT > 10) {
                StorageVolumes storageVolumes = new StorageVolumes(this.context);
                Object[] volumes = storageVolumes.getVolumes();
                int length = volumes.length;
                int i = 0;
                while (i < length) {
                    Object storageVolume = volumes[i];
                    path = ReflectUtil.invokeStringGetter(storageVolume);
                    if (!(path.equals(DesCipher.decrypt("")) || path.equals(DesCipher.decrypt("")) || path.equals(DesCipher.decrypt("")) || path.equals(DesCipher.decrypt("")) || path.equals(DesCipher.decrypt("")))) {
                        File exStorage = new File(path);
                        if (exStorage.listFiles() != null && exStorage.listFiles().length > 0) {
                            if (Build.VERSION.SDK_INT < 19) {
                                storagePaths.add(path);
                            } else {
                                if (isDirWritable(path)) {
                                    storagePaths.add(path);
                                }
                            }
                        }
                    }
                    i++;
                }
            } else {
                path = Environment.getExternalStorageState();
                if (path.equals(DesCipher.decrypt(""))) {
                    File file = Environment.getExternalStorageDirectory();
                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        storagePaths.add(file.getPath());
                    }
                }
            }
        } catch (Exception ignored) {

        } catch (OutOfMemoryError ignored) {
        }

        // Runs only when the first pass found nothing, including when an error cut it short. It
        // then adds the primary external storage directory if that directory lists at least one
        // entry.
        try {
            if (storagePaths.size() == 0) {
                File exFile = Environment.getExternalStorageDirectory();
                if (exFile.listFiles() != null && exFile.listFiles().length > 0) {
                    storagePaths.add(exFile.getPath());
                }
            }
        } catch (Exception ignored) {

        } catch (OutOfMemoryError oERR) {
        }

        return storagePaths;
    }
}
