/*
 * Scans running app processes and running services, keeps those at or above a memory threshold as
 * ProcessItem entries, and stops packages when asked, all driven by EventBus events. A
 * MemoryScanStart event sets the running flag, builds the whitelists, then runs scanProcesses
 * before scanServices, because the service pass matches against the pids and labels the process
 * pass recorded. A StopScanEvent clears the flag so either scan loop ends early. ProcessResult
 * events choose a stop strategy by mode, and killProcessByPid searches the processItems and
 * serviceItems lists the scans filled. The ActivityManager sits in a static field and is fetched
 * lazily wherever it may still be null.
 */
package com.rensanex.clean.app.perfect.boost.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.event.IntPair;
import com.rensanex.clean.app.perfect.common.event.StopScanEvent;
import com.rensanex.clean.app.perfect.common.event.ProcessResult;
import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.BoostItemHolder;
import com.rensanex.clean.app.perfect.common.event.CountHolder;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.util.StoragePathUtils;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.common.util.MemoryUtil;
import com.rensanex.clean.app.perfect.common.util.PackageFilter;
import com.rensanex.clean.app.perfect.junk.ignore.JunkWhitelistManager;
import com.rensanex.clean.app.perfect.junk.model.BoostPing;
import com.rensanex.clean.app.perfect.junk.model.BoostAck;
import com.rensanex.clean.app.perfect.junk.model.MemoryScanStart;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostManager {
    private static ActivityManager activityManager;
    private static BoostManager instance;
    private long lastBoostTime;
    /**
     * Raw list of RunningAppProcessInfo from the latest scanProcesses call.
     */
    private List runningProcesses;
    private List runningServices;
    private Set<String> systemWhitelist;
    /**
     * Packages taken from service.getWhitelist() when a scan starts; a package here overrides both
     * whitelists, so it is neither skipped nor flagged as whitelisted.
     */
    private Set<String> restoredPackages;
    private Set keepAliveSet;
    /**
     * Package name to wall-clock milliseconds, stored as Double by recordKillTime because the
     * scans read the value back with a Double cast.
     */
    private HashMap lastKillTimes;
    private PackageManager packageManager;
    private ColdCleanLocalService service;
    private Set systemPackages;
    /**
     * Pids, as strings, already reported in the current scan; scanServices shares it with
     * scanProcesses so that one process is not reported twice.
     */
    private Set<String> reportedPids;
    private Set<String> reportedLabels;
    private ArrayList<ProcessItem> processItems;
    /**
     * Service entries whose label and pid were already reported by the process pass; they are kept
     * only so killProcessByPid can stop them too.
     */
    private ArrayList<ProcessItem> serviceItems;
    private Set protectedPackages;
    /**
     * Volatile because async EventBus threads set and clear it while the scan loops poll it.
     */
    private volatile boolean running;
    private int totalCount;
    private int progress;

    static {
        instance = null;
        activityManager = null;
    }

    private BoostManager(ColdCleanLocalService service) {
        this.systemWhitelist = new HashSet<>();
        this.restoredPackages = new HashSet<>();
        this.keepAliveSet = new HashSet<>();
        this.protectedPackages = new HashSet<>();
        this.reportedLabels = new HashSet<>();
        this.reportedPids = new HashSet<>();
        this.lastKillTimes = new HashMap();
        this.running = false;
        this.processItems = new ArrayList();
        this.totalCount = 0;
        this.progress = 0;
        this.serviceItems = new ArrayList();
        this.service = service;
        // The system service is fetched by a decrypted name and cast to ActivityManager; the
        // static field is shared with the static helpers.
        activityManager = (ActivityManager) service.getSystemService(DesCipher.decrypt(""));
        this.systemPackages = PackageFilter.getExcludedPackageNames();
        this.systemWhitelist = PackageFilter.getCommonPackageNames();
        // The home app's package joins the system whitelist when one resolves; a null result adds
        // nothing.
        String defaultLauncher = getLauncherPackage(service);
        if (defaultLauncher != null) {
            this.systemWhitelist.add(defaultLauncher);
        }
        this.protectedPackages = PackageFilter.getSystemPackageNames(service);
    }

    /**
     * Lazy and unsynchronized; once an instance exists the service argument is ignored.
     * unregisterBus clears the instance, so the next call builds a manager with fresh state.
     */
    public static BoostManager getInstance(ColdCleanLocalService service) {
        if (instance != null) {
            return instance;
        }
        BoostManager manager = new BoostManager(service);
        instance = manager;
        return manager;
    }

    /**
     * Integer.MAX_VALUE asks the platform for every running service rather than a capped count.
     */
    public static List getRunningServices(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(DesCipher.decrypt(""));
        }
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Three passes over the scanned lists. The first stops the process item with this pid and
     * remembers its label. The second stops every service item with that label, which reaches
     * other processes of the same app. The third stops every service item sharing the pid.
     * Synchronized like the scans, so the lists are not rebuilt mid-search.
     */
    private synchronized void killProcessByPid(int pid) {
        int i;
        if (activityManager == null) {
            activityManager = (ActivityManager) this.service.getSystemService(DesCipher.decrypt(""));
        }
        String itemLabel = null;
        for (i = 0; i < this.processItems.size(); i++) {
            if (this.processItems.get(i).getPid() == pid) {
                String pkg = this.processItems.get(i).getPackageName();
                if (pkg != null && pkg.length() != 0) {
                    // Each attempt has its own try, so a failing reflective lookup does not skip
                    // the public ActivityManager calls that follow.
                    try {
                        Method forceStopPackage = activityManager.getClass().getDeclaredMethod(DesCipher.decrypt(""), new Class[]{String.class});
                        forceStopPackage.setAccessible(true);
                        forceStopPackage.invoke(activityManager, new Object[]{pkg});
                    } catch (Exception ex) {
                    }
                    try {
                        activityManager.restartPackage(pkg);
                        killProcessByName(pkg);
                        activityManager.killBackgroundProcesses(pkg);
                        // The label is stored only if the calls before it did not throw; if one
                        // throws, the label pass is skipped.
                        itemLabel = this.processItems.get(i).getLabel();
                    } catch (Exception e) {
                    }
                    // Process.killProcess runs even when the try failed, and the break stops at
                    // the first item with a matching pid.
                    android.os.Process.killProcess(pid);
                    break;
                }
            }
        }
        int serviceIndex = 0;
        if (itemLabel != null && !itemLabel.isEmpty()) {
            i = 0;
            while (i < this.serviceItems.size()) {
                // Labels are never null here: ProcessItem defaults to an empty string and
                // scanServices falls back to one.
                if (this.serviceItems.get(i).getLabel().equals(itemLabel)) {
                    String pkg = this.serviceItems.get(i).getPackageName();
                    if (pkg != null && pkg.length() != 0) {
                        try {
                            Method forceStopPackage = activityManager.getClass().getDeclaredMethod(DesCipher.decrypt(""), new Class[]{String.class});
                            forceStopPackage.setAccessible(true);
                            forceStopPackage.invoke(activityManager, new Object[]{pkg});
                        } catch (Exception e) {
                        }
                        try {
                            recordKillTime(pkg);
                            activityManager.restartPackage(pkg);
                            killProcessByName(pkg);
                            activityManager.killBackgroundProcesses(pkg);
                        } catch (Exception e) {
                        }
                    }
                }
                i++;
            }
        }
        // Runs whether or not a label was found, so service entries sharing the pid are stopped
        // even when the process pass matched nothing.
        while (serviceIndex < this.serviceItems.size()) {
            if (this.serviceItems.get(serviceIndex).getPid() == pid) {
                String pkg = this.serviceItems.get(serviceIndex).getPackageName();
                if (pkg != null && pkg.length() != 0) {
                    try {
                        Method forceStopPackage = activityManager.getClass().getDeclaredMethod(DesCipher.decrypt(""), new Class[]{String.class});
                        forceStopPackage.setAccessible(true);
                        forceStopPackage.invoke(activityManager, new Object[]{pkg});
                    } catch (Exception e) {
                    }
                    try {
                        recordKillTime(pkg);
                        activityManager.restartPackage(pkg);
                        killProcessByName(pkg);
                        activityManager.killBackgroundProcesses(pkg);
                    } catch (Exception e) {
                    }
                }
            }
            serviceIndex++;
        }
    }


    /**
     * Acts only when event.isEnabled() is false. Modes 0 and 10 stop one pid, mode 1 stops each
     * package in the RunningProcessBean list, mode 2 stops the package named by getTitle, and mode
     * 3 stops each name from getNames. Other modes are ignored. Any exception, such as an
     * interrupted sleep or a failing killPackage call, silently ends the batch, so later packages
     * stay running.
     */
    private void handleCleanRequest(ProcessResult event) {
        boolean enabled = event.isEnabled();
        try {
            if (!enabled) {
                ArrayList targetProcesses;
                switch (event.getMode()) {
                    case 0:
                        killProcessByPid(event.getPid());
                        return;
                    case 1:
                        ArrayList<RunningProcessBean> runningInfos = (ArrayList<RunningProcessBean>) event.getProcesses();
                        int processCount = runningInfos.size();
                        targetProcesses = new ArrayList<>();
                        int i = 0;
                        while (i < processCount) {
                            // A 5 ms pause between packages; a list of 20 adds about 100 ms.
                            Thread.sleep(5);
                            killPackage(runningInfos.get(i).packageName);
                            i++;
                        }
                        return;
                    case 2:
                        killPackage(event.getTitle());
                        return;
                    case 3:
                        // The names are copied into a new list before the loop walks them by
                        // index.
                        targetProcesses = new ArrayList(event.getNames());
                        int nameCount = targetProcesses.size();
                        int j = 0;
                        while (j < nameCount) {
                            Thread.sleep(5);
                            killPackage((String) targetProcesses.get(j));
                            j++;
                        }
                        return;
                    case 10:
                        killProcessByPid(event.getPid());
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Resolves the activity for an intent built from a decrypted action and category. Returns null
     * when the context is null, nothing resolves, or the resolved package equals a decrypted
     * excluded name.
     */
    public static String getLauncherPackage(Context ctx) {
        String pkgName = null;
        if (ctx == null) {
            return null;
        }
        Intent homeIntent = new Intent(DesCipher.decrypt(""));
        homeIntent.addCategory(DesCipher.decrypt(""));
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(homeIntent, 0);
        if (!(ri == null || ri.activityInfo == null || ri.activityInfo.packageName.equals(DesCipher.decrypt(""))))
            pkgName = ri.activityInfo.packageName;
        return pkgName;
    }

    /**
     * The whitelist manager's entries are copied into a new set, so callers can change the result
     * freely.
     */
    public static Set<String> getUserWhitelist(Context context) {
        Set<String> whites = new HashSet<>();
        whites.addAll(JunkWhitelistManager.getInstance(context).getAllWhitelisted());
        return whites;
    }

    /**
     * restartPackage and the reflective call share one try, so if restartPackage throws, the
     * reflective call is skipped. The last two calls sit outside any try here; their exceptions
     * reach handleCleanRequest, which ends the batch.
     */
    private void killPackage(String pkg) {
        if (activityManager == null) {
            activityManager = (ActivityManager) this.service.getSystemService(DesCipher.decrypt(""));
        }
        try {
            activityManager.restartPackage(pkg);
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod(DesCipher.decrypt(""), new Class[]{String.class});
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, new Object[]{pkg});
        } catch (Exception ex) {
        }
        killProcessByName(pkg);
        activityManager.killBackgroundProcesses(pkg);
    }

    /**
     * Union of the common and excluded package names, StoragePathUtils entries, the launcher and
     * every installed input method's package. Keyboards are therefore skipped by the scans unless
     * restored.
     */
    public static Set<String> getSystemWhitelist(Context context) {
        Set<String> ret = new HashSet<>();
        ret.addAll(PackageFilter.getCommonPackageNames());
        ret.addAll(PackageFilter.getExcludedPackageNames());
        ret.addAll(StoragePathUtils.getPathList());
        String defaultLauncher = getLauncherPackage(context);
        if (defaultLauncher != null) {
            ret.add(defaultLauncher);
        }
        // A null input-method list adds nothing.
        List<InputMethodInfo> list = ((InputMethodManager) context.getSystemService(DesCipher.decrypt(""))).getInputMethodList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ret.add(list.get(i).getPackageName());
            }
        }
        return ret;
    }

    /**
     * Called after both scans finish, to signal subscribers with an IndexHolder of 1.
     */
    public void postScanStart() {
        EventBus.getDefault().post(new IndexHolder(1));
    }

    /**
     * Compares processName exactly with the package name, so only a process named like the package
     * is signalled. A process such as "pkg:remote" does not match. Only the first match gets
     * SIGNAL_KILL.
     */
    public void killProcessByName(String pkgName) {
        if (activityManager == null) {
            activityManager = (ActivityManager) this.service.getSystemService(DesCipher.decrypt(""));
        }
        Iterator processIterator = activityManager.getRunningAppProcesses().iterator();
        while (processIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) processIterator.next();
            if (appProcess.processName.equals(pkgName)) {
                android.os.Process.sendSignal(appProcess.pid, android.os.Process.SIGNAL_KILL);
                return;
            }
        }
    }

    /**
     * Clears the pid and item lists, then posts IntPair(0, total) before the loop and again on
     * each step. With 12 processes and no stop, subscribers see 1/12 through 12/12. Clearing
     * running ends the loop and leaves progress below the total.
     */
    public synchronized void scanProcesses(Set<String> userWhitelist, Set<String> whiteList) {
        this.reportedPids.clear();
        this.processItems.clear();
        runningProcesses = getRunningAppProcesses(this.service);
        this.progress = 0;
        this.totalCount = runningProcesses.size();
        EventBus.getDefault().post(new IntPair(this.progress, this.totalCount));
        if (!this.reportedLabels.isEmpty()) {
            this.reportedLabels.clear();
        }
        this.packageManager = this.service.getPackageManager();
        for (int i = 0; i < runningProcesses.size() && this.running; i++) {
            this.progress++;
            EventBus.getDefault().post(new IntPair(this.progress, this.totalCount));
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
            int pid = appProcess.pid;
            ApplicationInfo info;
            try {
                // The process name is used as a package name. Processes whose name is not an
                // installed package, like "pkg:remote", throw NameNotFoundException and are
                // skipped without a report.
                info = this.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName, 0);
                ProcessItem item = new ProcessItem();
                String pkgName = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName;
                // System-whitelisted packages are dropped entirely unless restored; their step
                // still counts toward progress.
                if (whiteList.contains(pkgName) && !this.restoredPackages.contains(pkgName)) {
                    continue;
                }
                item.setPackageName(pkgName);
                long pss = MemoryUtil.getProcessMemory(this.service, pid);
                // Processes below 1024 from MemoryUtil produce no item; a process at 800 is
                // counted in progress but never posted.
                if (pss >= ((long) 1024)) {
                    String itemLabel = info.loadLabel(this.packageManager).toString();
                    item.setLabel(itemLabel);
                    item.setPid(pid);
                    item.setMemory(pss);
                    item.setProtectedApp(this.protectedPackages.contains(pkgName));
                    // Unlike the system whitelist, user-whitelisted processes are still reported,
                    // just flagged.
                    if (userWhitelist.contains(pkgName) && !this.restoredPackages.contains(pkgName)) {
                        item.setWhitelisted(true);
                    }
                    this.reportedLabels.add(itemLabel);
                    // The recent-kill check has no effect on the result
                    if (System.currentTimeMillis() - lastBoostTime < 25000) {
                        double lastKillTime;
                        try {
                            lastKillTime = (Double) this.lastKillTimes.get(pkgName);
                        } catch (Exception ex) {
                            lastKillTime = 0.0d;
                        }
                        if (System.currentTimeMillis() - lastKillTime < 20000.0d) {
                        }
                    }
                    // Recording the pid and label lets scanServices recognise services running in
                    // this same process.
                    this.reportedPids.add(String.valueOf(pid));
                    EventBus.getDefault().post(new BoostItemHolder(item));
                    EventBus.getDefault().post(new IntPair(this.progress, this.totalCount));
                    this.processItems.add(item);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    public void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also stamps lastBoostTime, which the scans compare against a 25-second window.
     */
    public void recordKillTime(String pkg) {
        if (this.lastKillTimes.containsKey(pkg)) {
            this.lastKillTimes.remove(pkg);
        }
        this.lastKillTimes.put(pkg, (double) System.currentTimeMillis());
        lastBoostTime = System.currentTimeMillis();
    }

    /**
     * Walks every running service until running is cleared. It skips services with an empty
     * package name, and system-whitelisted ones unless restored. packageManager is fetched here if
     * scanProcesses has not set it.
     */
    public synchronized void scanServices(Set<String> userWhitelist, Set<String> whiteList) {
        this.serviceItems.clear();
        runningServices = getRunningServices(this.service);
        Iterator serviceIterator = runningServices.iterator();
        while (serviceIterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) serviceIterator.next();
            if (!this.running) {
                break;
            }
            int pid = serviceInfo.pid;
            String pkgName = serviceInfo.service.getPackageName();
            if (!(pkgName == null || pkgName.length() == 0)) {
                if (!whiteList.contains(pkgName) || this.restoredPackages.contains(pkgName)) {
                    if (this.packageManager == null) {
                        this.packageManager = this.service.getPackageManager();
                    }
                    try {
                        ApplicationInfo info = this.packageManager.getApplicationInfo(pkgName, 0);
                        ProcessItem item = new ProcessItem();
                        // An empty label is the fallback, so a label failure still yields an item.
                        String itemLabel = "";
                        try {
                            itemLabel = info.loadLabel(this.packageManager).toString();
                        } catch (Exception e) {
                        }
                        item.setPid(pid);
                        item.setLabel(itemLabel);
                        item.setPackageName(pkgName);
                        // When the process pass already reported this label and pid, the service
                        // is only kept in serviceItems for later stops. Otherwise, at 1024 or
                        // more, it becomes a new item in processItems. Its pid and label are
                        // recorded, so a second service in that process lands in serviceItems.
                        if (this.reportedLabels.contains(itemLabel) && this.reportedPids.contains(String.valueOf(pid))) {
                            this.serviceItems.add(item);
                        } else {
                            long pss = MemoryUtil.getProcessMemory(this.service, pid);
                            if (pss >= ((long) 1024)) {
                                item.setMemory(pss);
                                this.reportedPids.add(String.valueOf(pid));
                                item.setProtectedApp(this.protectedPackages.contains(pkgName));
                                if (userWhitelist.contains(pkgName) && !this.restoredPackages.contains(pkgName)) {
                                    item.setWhitelisted(true);
                                }
                                this.reportedLabels.add(itemLabel);
                                this.processItems.add(item);
                                // The recent-kill check has no effect on the result
                                if (System.currentTimeMillis() - lastBoostTime < 25000) {
                                    double lastKillTime = 0.0d;
                                    try {
                                        lastKillTime = (Double) this.lastKillTimes.get(pkgName);
                                    } catch (Exception ex) {
                                    }
                                    if (System.currentTimeMillis() - lastKillTime < 20000.0d) {
                                    }
                                }
                                EventBus.getDefault().post(new BoostItemHolder(item));
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Unknown packages print a stack trace and are skipped.
                        e.printStackTrace();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Clearing the singleton first means a later getInstance call builds a new manager even if
     * unregistering fails.
     */
    public void unregisterBus() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The context is used only when the static ActivityManager has not been set yet.
     */
    public List getRunningAppProcesses(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(DesCipher.decrypt(""));
        }
        return activityManager.getRunningAppProcesses();
    }


    /**
     * Clearing the flag makes the scan loops stop at their next check.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StopScanEvent event) {
        if (this.running) {
            this.running = false;
        }
    }

    /**
     * Waits 1500 ms before acting. For modes other than 3 it creates a SystemInfoHelper, reads the
     * launcher and foreground package around handleCleanRequest, then waits another 50 ms.
     * Exceptions on that path are swallowed. Mode 3 goes straight to handleCleanRequest.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessResult event) {
        SystemClock.sleep(1500);
        if (event.getMode() != 3) {
            System.currentTimeMillis();
            SystemInfoHelper systemInfoHelper = new SystemInfoHelper(this.service);
            String defaultLauncher = systemInfoHelper.getDefaultLauncher();
            try {
                handleCleanRequest(event);
                String foregroundPackage = systemInfoHelper.getForegroundPackage();
                if (!foregroundPackage.equals(defaultLauncher)) {
                    foregroundPackage.equals(DesCipher.decrypt(""));
                }
                SystemClock.sleep(50);
                return;
            } catch (Exception e) {
                return;
            }
        }
        handleCleanRequest(event);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BoostPing data) {
        // Each BoostPing is answered with a BoostAck on an async thread.
        EventBus.getDefault().post(new BoostAck());
    }

    /**
     * The running check stops overlapping scans, and the flag must be true before the scans
     * because their loops run only while it holds. restoredPackages is replaced by the service's
     * whitelist. A stop mid-scan only shortens the loops; IndexHolder(1) and CountHolder(2) are
     * still posted before running is cleared.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(MemoryScanStart data) {
        if (!this.running) {
            this.running = true;
            Set<String> processWhite = getUserWhitelist(this.service);
            Set<String> systemWhite = getSystemWhitelist(this.service);
            this.restoredPackages.clear();
            this.restoredPackages = this.service.getWhitelist();
            scanProcesses(processWhite, systemWhite);
            scanServices(processWhite, systemWhite);
            postScanStart();
            EventBus.getDefault().post(new CountHolder(2));
            this.running = false;
        }
    }
}
