// Stand-in for the MoPub SDK ClearAppsUtil, doing the real work: kill other apps' processes, return the freed size.
package com.mopub.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClearAppsUtil {

    private ClearAppsUtil() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getrunningprocesslist(Context context) {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager == null ? null : manager.getRunningAppProcesses();
        if (infos == null) {
            return result;
        }
        String ownPackage = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info == null || info.pid == Process.myPid() || packagesOf(info).contains(ownPackage)) {
                continue;
            }
            result.add(info);
        }
        return result;
    }

    public static String killprocess(List<ActivityManager.RunningAppProcessInfo> processes, Context context) {
        long freedBytes = 0;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && processes != null && !processes.isEmpty()) {
            int[] pids = new int[processes.size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = processes.get(i).pid;
            }
            Debug.MemoryInfo[] memoryInfos = manager.getProcessMemoryInfo(pids);
            Set<String> killed = new HashSet<>();
            for (int i = 0; i < pids.length; i++) {
                for (String packageName : packagesOf(processes.get(i))) {
                    if (killed.add(packageName)) {
                        manager.killBackgroundProcesses(packageName);
                    }
                }
                if (memoryInfos != null && i < memoryInfos.length && memoryInfos[i] != null) {
                    freedBytes += memoryInfos[i].getTotalPrivateDirty() * 1024L;
                }
            }
        }
        return Formatter.formatFileSize(context, freedBytes);
    }

    private static Set<String> packagesOf(ActivityManager.RunningAppProcessInfo info) {
        Set<String> packages = new HashSet<>();
        if (info.pkgList != null && info.pkgList.length > 0) {
            for (String packageName : info.pkgList) {
                packages.add(packageName);
            }
        } else if (info.processName != null) {
            int colon = info.processName.indexOf(':');
            packages.add(colon < 0 ? info.processName : info.processName.substring(0, colon));
        }
        return packages;
    }
}
