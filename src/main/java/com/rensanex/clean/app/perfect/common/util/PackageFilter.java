/*
 * Builds sets of package names. One set is a fixed list of names from DesCipher.decrypt. Another
 * holds the installed packages flagged as system apps, minus a list from StringListProvider. The
 * last is a short fixed exclusion list. Each call returns a new HashSet that the caller may
 * change, and equal names collapse into one entry.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.DesCipher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageFilter {
    /**
     * Makes 102 add calls, so the set holds at most 102 names; fewer if any decoded strings are
     * equal.
     */
    public static Set<String> getCommonPackageNames() {
        Set<String> packageNames = new HashSet<>();
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        return packageNames;
    }

    /**
     * Returns the names of system-flagged packages that are not in
     * StringListProvider.getExcludedSystemPackages().
     */
    public static Set<String> getSystemPackageNames(Context context) {
        Set<String> packageNames = new HashSet<>();
        try {
            // Flag 0 asks for no extra package details; applicationInfo is still filled in for
            // each entry.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int size = installedPackages.size();
            // The list is fetched once before the loop instead of once per package. contains on
            // this ArrayList is a linear scan for each package.
            ArrayList<String> excludedPackages = StringListProvider.getExcludedSystemPackages();
            for (int i = 0; i < size; i++) {
                ApplicationInfo applicationInfo = installedPackages.get(i).applicationInfo;
                // FLAG_SYSTEM is bit 1. For example, flags 0x81 & 1 gives 1, so the package counts
                // as a system app. Flags 0x80 & 1 gives 0, so it is skipped.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && !excludedPackages.contains(applicationInfo.packageName)) {
                    packageNames.add(applicationInfo.packageName);
                }
            }
        } catch (Exception e) {
        }
        return packageNames;
    }

    /**
     * A fixed set of four names from DesCipher.decrypt, with fewer if any are equal.
     */
    public static Set<String> getExcludedPackageNames() {
        Set<String> packageNames = new HashSet<>();
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        packageNames.add(DesCipher.decrypt(""));
        return packageNames;
    }
}
