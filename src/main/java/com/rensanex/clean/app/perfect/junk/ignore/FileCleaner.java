/*
 * Deletes junk found by a scan and manages the scan's lifecycle. Both are driven by EventBus
 * events delivered to one shared instance. JunkScanStart starts a JunkScanner once the service is
 * ready, ScanTimeout cancels it, and ScanResultShown forgets it so the next start builds a fresh
 * one. JunkEntry and PhotoGroupHolder pick the paths to remove, and each path goes through
 * cleanPath, which may try a shell command first and then deletes whatever remains with Java file
 * calls. deletedCount is shared by all deletion methods and throttles JunkLabel progress posts,
 * and useRoot is reread from preferences at the start of each clean event.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.event.CountHolder;
import com.rensanex.clean.app.perfect.common.event.ScanCancelledEvent;
import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.ProcessResult;
import com.rensanex.clean.app.perfect.common.util.CacheCleaner;
import com.rensanex.clean.app.perfect.common.util.CommandRunner;
import com.rensanex.clean.app.perfect.common.util.ConfigManager;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.common.util.TrashFileStore;
import com.rensanex.clean.app.perfect.junk.bean.JunkItemNode;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.ScanResultShown;
import com.rensanex.clean.app.perfect.junk.model.JunkEntry;
import com.rensanex.clean.app.perfect.junk.model.JunkFileGroup;
import com.rensanex.clean.app.perfect.junk.model.CleanerPing;
import com.rensanex.clean.app.perfect.junk.model.PhotoGroupHolder;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkLabel;
import com.rensanex.clean.app.perfect.junk.model.JunkPhotoGroup;
import com.rensanex.clean.app.perfect.junk.model.SingleCleanDone;
import com.rensanex.clean.app.perfect.junk.model.ScanTimeout;
import com.rensanex.clean.app.perfect.junk.model.CleanerAck;
import com.rensanex.clean.app.perfect.junk.model.JunkStatus;
import com.rensanex.clean.app.perfect.junk.model.JunkSubItem;
import com.rensanex.clean.app.perfect.junk.model.JunkScanStart;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class FileCleaner {

    private final static String tag = FileCleaner.class.getSimpleName();
    /**
     * Created by the first getInstance call; later calls return it and ignore their argument.
     */
    private static FileCleaner instance = null;
    private ColdCleanLocalService service;
    JunkItemNode junkNode = new JunkItemNode();
    /**
     * Volatile so that a value written by another thread is seen by the polling loop in startScan.
     */
    private volatile boolean cancelled = false;
    /**
     * Counts files and directories handled since the last JunkEntry reset it; it rises even when a
     * delete fails, and the reporting checks use it modulo reportInterval.
     */
    private int deletedCount = 0;
    /**
     * With 10, a progress label is posted at counts 10, 20, 30 and so on.
     */
    private int reportInterval = 10;
    List paths;
    /**
     * When true, the shell step in cleanPath is skipped and deleteFile may record large files
     * before deleting them.
     */
    boolean useRoot = false;
    SystemInfoHelper pathHelper = null;
    /**
     * Static switch that must be true for cleanPath to use the shell command; otherwise only Java
     * deletion runs.
     */
    public static boolean cleaningEnabled = false;

    private FileCleaner(ColdCleanLocalService service) {
        this.service = service;
        pathHelper = new SystemInfoHelper(service);
        paths = pathHelper.getStoragePaths();

        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ColdCleanApplication application = (ColdCleanApplication) service.getApplication();
        // A JunkStatus is posted when no stored time exists or when the stored time is older than
        // three days, 1000*60*60*24*3 = 259,200,000 ms.
        if (application.getPrefs().contains(DesCipher.decrypt(""))) {
            if (System.currentTimeMillis() - Long.parseLong(application.getPrefs().getString(DesCipher.decrypt(""), DesCipher.decrypt(""))) > (1000 * 60 * 60 * 24 * 3L)) {
                EventBus.getDefault().post(new JunkStatus());
            }
        } else {
            EventBus.getDefault().post(new JunkStatus());
        }
    }

    public static FileCleaner getInstance(ColdCleanLocalService service) {
        return instance != null ? instance : (instance = new FileCleaner(service));
    }

    private void cleanPath(File file, boolean needShow) {
        try {
            // The shell step needs API 14 or later, root mode off and cleaningEnabled set;
            // otherwise control falls straight to the Java deletion below.
            if (android.os.Build.VERSION.SDK_INT >= 14 && !useRoot && cleaningEnabled) {
                String filePath = file.getAbsolutePath();
                if (!TextUtils.isEmpty(filePath) && !filePath.trim().equals(DesCipher.decrypt("")) && new File(filePath).exists()) {
                    // Escape shell metacharacters so the path is passed as one literal argument
                    CommandRunner.execute(DesCipher.decrypt("") + filePath.replaceAll("([^A-Za-z0-9/._-])", "\\\\$1"));
                    deletedCount++;
                    // Reports the first deletion and then every tenth: counts 1, 10 and 20 post a
                    // label, while 2 to 9 do not; each post waits 20 ms first.
                    if (needShow && ((deletedCount % reportInterval == 0) || (deletedCount <= 1))) {
                        SystemClock.sleep(20);
                        this.postDeletedPath(filePath);
                    }
                }
            }
        } catch (Throwable tr) {
            // Any failure of the shell step is swallowed so the Java fallback below still runs.
            tr.printStackTrace();
        }
        // Whatever the shell step left behind, or everything when it was skipped, is removed with
        // Java calls.
        if (file.exists()) {
            this.deleteDirectory(file, needShow);
        }
    }

    /**
     * Synchronized on this instance, so two threads cleaning at once post their labels one after
     * another.
     */
    private synchronized void postDeletedPath(String path) {
        JunkLabel event = new JunkLabel();
        event.setLabel(path);
        EventBus.getDefault().post(event);
    }

    /**
     * Removes a file or a whole tree without recursion: a queue walks directories breadth first,
     * files are deleted as they are met, and directories are collected to be deleted after all
     * files.
     */
    private void deleteDirectory(File file, boolean needShow) {
        int index;
        LinkedList dirsToDelete = new LinkedList();
        try {
            File[] files = file.listFiles();
            // listFiles gives null for a plain file or an unlistable directory; that case goes to
            // deleteFile at the end.
            if (files != null) {
                for (index = 0; index < files.length; index++) {
                    if (files[index].isDirectory()) {
                        dirsToDelete.add(files[index]);
                    } else {
                        this.deleteFile(files[index], needShow);
                    }
                }
                List dirsDeferred = new LinkedList();
                while (!dirsToDelete.isEmpty()) {
                    File current = (File) dirsToDelete.removeFirst();
                    if (!current.isDirectory()) {
                        this.deleteFile(current, needShow);
                    } else {
                        // Each directory is recorded before its children are queued, so every
                        // child appears later in dirsDeferred than its parent.
                        dirsDeferred.add(current);
                        try {
                            File[] children = current.listFiles();
                            if (children != null) {
                                for (index = 0; index < children.length; index++) {
                                    if (children[index].isDirectory()) {
                                        dirsToDelete.add(children[index]);
                                    } else {
                                        this.deleteFile(children[index], needShow);
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            // If listing one directory runs out of memory, its children are
                            // skipped and the walk goes on with the queue.
                            continue;
                        }
                    }
                }
                // Directories are removed deepest first, once their files are gone
                index = dirsDeferred.size();
                while (index > 0) {
                    deletedCount++;
                    ((File) dirsDeferred.get(index - 1)).delete();
                    // Unlike cleanPath, directory deletions report only on exact multiples of
                    // reportInterval, and they count even if delete fails.
                    if (needShow && (deletedCount % reportInterval == 0)) {
                        SystemClock.sleep(20);
                        this.postDeletedPath(((File) dirsDeferred.get(index - 1)).getPath());
                    }
                    index--;
                }
                dirsToDelete.clear();
                dirsDeferred.clear();
                // The root goes last, after its contents.
                file.delete();
                return;
            }
            this.deleteFile(file, needShow);
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * Counts the file, then deletes it; a label is posted only when the delete succeeds and the
     * count is a multiple of reportInterval.
     */
    private void deleteFile(File file, boolean needShow) {
        deletedCount++;
        // In root mode, a file is saved to TrashFileStore before deletion when it is larger than
        // 512,000 bytes, has an extension TrashFileStore knows, and its path lacks the checked
        // substring. For example, a 600,000-byte file meeting both other tests is saved, but a
        // 400,000-byte one is not.
        if (this.useRoot && !(file.length() <= 512000 || file.getPath().contains(DesCipher.decrypt("")) || !TrashFileStore.hasKnownExtension(file.getPath()))) {
            TrashFileStore.saveFilePath(this.service, file.getPath());
        }
        if (file.delete() && needShow && (deletedCount % reportInterval == 0)) {
            SystemClock.sleep(20);
            this.postDeletedPath(file.getPath());
        }
    }

    /**
     * Synchronized so only one caller at a time can create the scanner; nothing happens if a
     * scanner already exists.
     */
    private synchronized void startScan() {
        // Cleared first so a cancel left from an earlier scan does not stop this one; a
        // ScanTimeout during the wait below sets it again and ends the wait.
        this.cancelled = false;
        if (this.scanTask == null) {
            ColdCleanApplication appContext = (ColdCleanApplication) this.service.getApplicationContext();
            // Without an application context an empty whitelist is used.
            HashSet whitelist = appContext == null ? new HashSet() : appContext.getWhiteSet();
            // Polls every 20 ms until the service is ready and has its scanner, holding this
            // object's lock the whole time.
            while (!this.service.isReady() || !this.service.hasScanner()) {
                if (this.cancelled) {
                    return;
                }
                SystemClock.sleep(20);
            }
            // The config collections are read and the scanner is started while holding
            // ConfigManager's data lock.
            synchronized (ConfigManager.getInstance().getDataLock()) {
                this.scanTask = new JunkScanner(this.service, this.paths, this.service.getConfigManager().getItemsByKey(), whitelist, this.service.getPackageNames(), this.service.getCacheMap(), this.service.getConfigManager().getPrimaryEntries(), this.service.getConfigManager().getGroups());
                this.scanTask.start();
            }
        }
    }

    @Subscribe
    public final void onEventAsync(CleanerPing event) {
        // Answers a ping with an acknowledgement, which shows the sender that this instance is
        // registered and receiving events.
        EventBus.getDefault().post(new CleanerAck());
    }

    JunkScanner scanTask = null;

    @Subscribe
    public final void onEventAsync(ScanTimeout event) {
        // Set before anything else so a startScan still waiting for the service gives up.
        this.cancelled = true;
        if (this.scanTask != null) {
            this.scanTask.cancel();
        } else {
            // With no scanner to cancel, the cancel and finish events are posted here directly.
            EventBus.getDefault().post(new IndexHolder(5));
            EventBus.getDefault().post(new IndexHolder(3));
            EventBus.getDefault().post(new IndexHolder(4));
            EventBus.getDefault().post(new IndexHolder(2));
            EventBus.getDefault().post(new ScanCancelledEvent());
            EventBus.getDefault().post(new CountHolder(2));
        }
        // Cleared in both cases so the next JunkScanStart builds a new scanner.
        this.scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(JunkEntry event) {
        this.useRoot = ((ColdCleanApplication) this.service.getApplication()).getPrefs().getBoolean(DesCipher.decrypt(""), false);
        // A batch of 1 means a single item is being cleaned: its paths are posted as labels and
        // deletion progress is shown, while larger batches mostly clean silently.
        int totalItems = event.getBatchSize();
        // Each entry starts the throttle count from zero.
        deletedCount = 0;
        BaseJunk junk = event.getJunk();
        // Branches are tested in order and only the first match runs; type 4 deletes nothing and
        // only posts a ProcessResult with the item's flags.
        if (((JunkItem) junk.getData()).type == 4) {
            EventBus.getDefault().post(new ProcessResult(((JunkItem) junk.getData()).flags, 0));
        } else if (((JunkItem) junk.getData()).category == 1 && Build.VERSION.SDK_INT <= 22) {
            CacheCleaner.clearCacheAsync(this.service);
            if (totalItems == 1) {
                this.postDeletedPath(((JunkItem) junk.getData()).path);
            }
        } else if (junk instanceof JunkPhotoGroup) {
            JunkPhotoGroup photoGroup = (JunkPhotoGroup) junk;
            for (JunkSubItem node : (List<JunkSubItem>) photoGroup.getItems()) {
                if (node != null) {
                    // Keyed nodes delete each path in subKeys without progress whatever the batch
                    // size; other nodes use pkgName as the path.
                    if (node.keyed) {
                        for (String sub : (List<String>) node.subKeys) {
                            this.cleanPath(new File(sub), false);
                        }
                    } else if (node.pkgName != null) {
                        if (totalItems == 1) {
                            this.cleanPath(new File(node.pkgName), true);
                        } else {
                            this.cleanPath(new File(node.pkgName), false);
                        }
                    }
                }
            }
        } else if (((JunkItem) junk.getData()).type == 5) {
            Iterator iterator = ((JunkFileGroup) junk).getEntries().iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                // Empty entries are skipped.
                if (!"".equals(path)) {
                    if (totalItems == 1) {
                        this.postDeletedPath(path);
                        this.cleanPath(new File(path), true);
                    } else {
                        this.cleanPath(new File(path), false);
                    }
                }
            }
        } else if (((JunkItem) junk.getData()).category == 2 && ((JunkItem) junk.getData()).pathSet != null) {
            Iterator iterator = ((JunkItem) junk.getData()).pathSet.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getData()).category == 4 && ((JunkItem) junk.getData()).relatedNames != null) {
            Iterator iterator = ((JunkItem) junk.getData()).relatedNames.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getData()).category == 41 && ((JunkItem) junk.getData()).relatedNames != null) {
            Iterator iterator = ((JunkItem) junk.getData()).relatedNames.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getData()).category == 5 && ((JunkItem) junk.getData()).extraPaths != null) {
            Iterator iterator = ((JunkItem) junk.getData()).extraPaths.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getData()).category == 7 && ((JunkItem) junk.getData()).extraRefs != null) {
            Iterator iterator = ((JunkItem) junk.getData()).extraRefs.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (((JunkItem) junk.getData()).category == 6 && ((JunkItem) junk.getData()).tempFiles != null) {
            Iterator iterator = ((JunkItem) junk.getData()).tempFiles.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                if (totalItems == 1) {
                    this.postDeletedPath(path);
                    this.cleanPath(new File(path), true);
                } else {
                    this.cleanPath(new File(path), false);
                }
            }
        } else if (junk != null && junk.getData() != null && ((JunkItem) junk.getData()).name != null) {
            if (totalItems == 1) {
                this.postDeletedPath(((JunkItem) junk.getData()).name);
            }
            this.cleanPath(new File(((JunkItem) junk.getData()).name), true);
        }
        // SingleCleanDone marks the end of a one-item clean; type 4 is excluded because its branch
        // deletes nothing.
        if (totalItems == 1 && ((JunkItem) junk.getData()).type != 4) {
            EventBus.getDefault().post(new SingleCleanDone());
        }
    }

    /**
     * Cleans a photo group on its own, without progress labels; deletedCount is not reset here, so
     * it continues from the last JunkEntry.
     */
    @Subscribe
    public final void onEventAsync(PhotoGroupHolder event) {
        JunkPhotoGroup photoGroup = event.getItem();
        this.useRoot = ((ColdCleanApplication) this.service.getApplication()).getPrefs().getBoolean(DesCipher.decrypt(""), false);
        for (JunkSubItem node : (List<JunkSubItem>) photoGroup.getItems()) {
            if (node != null) {
                if (node.keyed) {
                    for (String sub : (List<String>) node.subKeys) {
                        this.cleanPath(new File(sub), false);
                    }
                } else if (node.pkgName != null) {
                    this.cleanPath(new File(node.pkgName), false);
                }
            }
        }
    }

    @Subscribe
    public final void onEventAsync(ScanResultShown event) {
        // Forgetting the finished scanner lets the next JunkScanStart create a fresh one.
        this.scanTask = null;
    }

    @Subscribe
    public final void onEventAsync(JunkScanStart event) {
        this.startScan();
    }
}
