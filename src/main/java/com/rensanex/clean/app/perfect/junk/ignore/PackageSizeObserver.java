/*
 * The callback for one package's size query. When cache plus external cache is above zero, it adds
 * a RunningProcessBean to the shared out list, adds the bytes to scanner.totalBytes and reports
 * the package name as a scan path.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.util.AppInfoUtil;

import java.util.List;

final class PackageSizeObserver extends IPackageStatsObserver.Stub {

    private final JunkScanner scanner;
    private final String packageName;
    private final List<RunningProcessBean> out;

    PackageSizeObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> out) {
        this.scanner = scanner;
        this.packageName = packageName;
        this.out = out;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // Example: 2,000 bytes of cache plus 500 external gives 2,500, which is added.
        long cache = stats.cacheSize + stats.externalCacheSize;
        if (cache > 0) {
            RunningProcessBean bean = new RunningProcessBean();
            bean.packageName = packageName;
            bean.processName = AppInfoUtil.getAppLabel(scanner.context, packageName);
            bean.usedBytes = cache;
            bean.setSize(cache);
            out.add(bean);
            scanner.totalBytes += cache;
            JunkScanner.dispatchPath(scanner, packageName);
        }
        // Counts every reply, including those with zero cache, so this counts answers rather than
        // hits.
        scanner.measuredCount++;
    }
}
