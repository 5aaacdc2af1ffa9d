/*
 * Searches device storage for removable files and folders, and publishes each finding as a
 * JunkItem on the default EventBus, together with progress paths and one completion event per
 * phase. The constructor captures installed apps, storage roots and several rule maps; start()
 * then runs up to four threads. MainTask handles file-suffix and fixed-folder checks, ScanTask
 * handles recorded-app and tag rules, per-app data folders and a timed tree walk, CheckTask
 * handles package rules of installed apps, and SizeTask handles package size queries. Every
 * finding passes through postItem, which drops results from an older scanner instance or after
 * cancel(). The volatile cancelled flag is polled inside long loops so cancel() stops work
 * quickly. The two synchronized scan methods keep the shared foundPaths set from being replaced by
 * two threads at once.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.event.CountHolder;
import com.rensanex.clean.app.perfect.common.event.ScanCancelledEvent;
import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.JunkItemHolder;
import com.rensanex.clean.app.perfect.common.event.LabelHolder;
import com.rensanex.clean.app.perfect.common.util.AppDetail;
import com.rensanex.clean.app.perfect.common.util.AppInfoUtil;
import com.rensanex.clean.app.perfect.common.util.CacheCleaner;
import com.rensanex.clean.app.perfect.common.util.ConfigManager;
import com.rensanex.clean.app.perfect.common.util.FileEntry;
import com.rensanex.clean.app.perfect.common.util.FileSizeReader;
import com.rensanex.clean.app.perfect.common.util.RunningProcessComparator;
import com.rensanex.clean.app.perfect.common.util.StringListProvider;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.junk.bean.JunkInfoBean;
import com.rensanex.clean.app.perfect.junk.bean.JunkSelection;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All scan phases hang off one instance, so its fields are shared by the worker threads started in
 * start(); methods running on different threads must not assume a field is stable unless it is
 * only set in the constructor.
 */
final class JunkScanner {
	private static final String TAG = JunkScanner.class.getSimpleName();
	/**
	 * Counts the scanners constructed in the process. Each instance copies the count into
	 * instanceId, and the post methods compare the two, so only the most recently built scanner
	 * reports. A scan still running after a newer scanner is created goes silent instead of mixing
	 * its items into the new results.
	 */
	private static long instanceCounter = 0L;
	/**
	 * Working set filled by collectAll, collectFiles and collectMatching. Each caller replaces it
	 * with a fresh set before collecting and then hands it to a JunkItem, so the posted item owns
	 * that set and later scans never write into it.
	 */
	private Set foundPaths;
	/**
	 * Directories supplied by the application object; only their direct files are checked, in the
	 * last pass of scanJunkDirs. The field stays null when no application context exists, and the
	 * pass is skipped.
	 */
	private Set extraCacheDirs;
	/**
	 * Created as a synchronized list by SizeTask before size queries start, and passed to every
	 * PackageSizeObserver. reportTotal later sorts it and attaches it to the single total item, so
	 * it must exist before queryPackageSize runs.
	 */
	private List<RunningProcessBean> runningProcesses;
	/**
	 * emptyDirs, logFiles and tempFiles are filled by scanFileTree during one walk, and each is
	 * then reported as one grouped item. ScanTask creates them, and scanExternalStorage clears
	 * them before walking.
	 */
	private Set emptyDirs;
	private Set logFiles;
	private Set tempFiles;
	/**
	 * Start of the current tree walk. scanFileTree stops descending, and its loops return, once
	 * 30000 ms have passed since this time, so very large storage is only partly walked.
	 */
	private long scanStartTime;
	/**
	 * Guards the end of SizeTask so the total item and its completion event are posted at most
	 * once per instance.
	 */
	private boolean finished = false;
	/**
	 * False while package size results are awaited. It is set true when queries are skipped, when
	 * reflection fails, on timeout or on cancel, and any of these ends the wait loop in SizeTask.
	 */
	boolean sizeReady = true;
	/**
	 * Time at which measureSizes began; SizeTask waits at most 30 s from here.
	 */
	private long sizeStartTime = 0L;
	long dirBytes = 0L;
	/**
	 * Size counters. This class only resets pendingBytes, totalBytes and measuredCount, in
	 * measureSizes, and reads totalBytes and measuredCount in SizeTask. The wait ends early only
	 * when measuredCount reaches the number of installed packages.
	 */
	long pendingBytes = 0L;
	long totalBytes = 0L;
	int measuredCount = 0;
	// Whether the scan has been cancelled
	private volatile boolean cancelled = false;
	/**
	 * Running total of the full sizes of the existing custom rule roots, built in scanCustomRules
	 * and reset at the start of each call.
	 */
	private long junkBytes = 0L;
	/**
	 * The Thread objects are created with the scanner, and a Thread can be started only once, so
	 * start() must not run twice on one instance. A new scan needs a new JunkScanner, which also
	 * advances instanceCounter and silences this one.
	 */
	private Thread scanThread = new Thread(new MainTask());
	private Thread sizeThread = new Thread(new SizeTask());
	private Thread checkThread = new Thread(new CheckTask());
	private Thread rulesThread = new Thread(new ScanTask());
	private long instanceId;
	Context context;
	private SystemInfoHelper pathHelper;
	/**
	 * Resource label used as both the package slot and the title of the thumbnails item.
	 */
	private String thumbnailsFolder;
	/**
	 * Maps package name to app label. It comes from the caller when non-empty, otherwise from the
	 * system. Nearly every residual check asks whether a package is a key here, and tag rules also
	 * search its values for an app title.
	 */
	private Map installedPackages;
	/**
	 * Paths from the caller, checked first in scanJunkDirs. They are copied, so later changes to
	 * the caller's set do not affect the scan.
	 */
	private Set selectedPaths;
	// The storage root list of the internal and external storage
	private List<String> storageRoots;
	/**
	 * Keyed by a path that is appended to each storage root. The value's expanded flag chooses
	 * between collecting only leaf items and collecting the whole tree.
	 */
	private Map<String, JunkSelection> cleanRules;
	/**
	 * Absolute paths the user keeps. isKeptByPackageRule checks exact membership, and it also
	 * tests rule patterns against these paths.
	 */
	private Set<String> whitelistPaths;
	/**
	 * Per-package list of folder rules. scanRuleSizes uses it for installed apps, and
	 * loadRemoteRules uses it for recorded apps that are no longer installed.
	 */
	private Map<String, List<AppDetail>> packageRules;
	/**
	 * Maps a folder key, possibly containing decoded markers, to FileEntry lists naming owning
	 * packages and app titles. A folder is reported only when none of those owners is installed.
	 */
	private Map tagRules;
	private PackageManager packageManager;

	/**
	 * The parameter names do not match the fields they fill. paths becomes selectedPaths, packages
	 * becomes whitelistPaths, tags becomes packageRules and folderRules becomes tagRules; keep
	 * that mapping in mind when changing callers.
	 */
	public JunkScanner(Context context, List roots, Map rules, Set paths, Set packages, Map apps, Map tags, Map folderRules) {
		// Incrementing first and then copying gives each instance a unique id. For example, the
		// third scanner built gets id 3, and constructing a fourth makes the third's postItem
		// calls stop.
		instanceCounter += 1L;
		instanceId = instanceCounter;
		this.context = context;
		this.pathHelper = new SystemInfoHelper(this.context);
		this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);
		// A null or empty apps map falls back to the labels the system reports for installed apps.
		if (apps != null && apps.size() != 0) {
			installedPackages = new HashMap<>(apps);
		} else {
			installedPackages = pathHelper.getInstalledAppLabels();
		}
		// paths, packages, tags and folderRules are copied into new collections, so a null for any
		// of them throws here. roots and rules are kept by reference and must not be changed while
		// scanning.
		selectedPaths = new HashSet<>(paths);
		storageRoots = roots;
		cleanRules = rules;
		whitelistPaths = new HashSet<>(packages);
		packageRules = new HashMap<>(tags);
		tagRules = new HashMap<>(folderRules);
		packageManager = this.context.getPackageManager();
	}

	/**
	 * Finds files whose path ends with a DesCipher-decoded suffix, in three passes: the caller's
	 * selected paths, listed folders under each storage root (one fixed entry walked recursively),
	 * and the application's extra cache directories. Each hit is announced with notifyPath and
	 * posted by addFileItem. Preselection depends on CacheCleaner's exclusion check of the parent
	 * folder against the removed-package list. The method returns as soon as it sees cancelled.
	 */
	static void scanJunkDirs(JunkScanner scanner) {
		Context appContext = scanner.context.getApplicationContext();
		if (appContext != null) {
			// The cast relies on the application object being a ColdCleanApplication; any other
			// application class throws here.
			scanner.extraCacheDirs = ((ColdCleanApplication) appContext).getCachedSet();
		}
		// Packages the whitelist manager reports as removed; this list is passed to every
		// exclusion check below.
		List whitelist = JunkWhitelistManager.getInstance(appContext).getRemovedPackages();
		File activeFile = null;
		// Selected paths pass false as the last isExcluded argument, while both folder passes
		// below pass true, so the two groups can be judged differently for the same parent.
		for (String path : (Set<String>) scanner.selectedPaths) {
			activeFile = new File(path);
			if (scanner.cancelled) {
				return;
			}
			// A file is skipped when its parent folder is in the keep list, whatever the file
			// itself is.
			if (activeFile.exists() && path.endsWith(DesCipher.decrypt(""))
					&& !scanner.isKeptByPackageRule(activeFile.getParentFile().getAbsolutePath(), null)) {
				scanner.notifyPath(activeFile.getPath());
				scanner.addFileItem(activeFile, !CacheCleaner.isExcluded(appContext,
						activeFile.getParentFile().getAbsolutePath(), whitelist, false));
			}
		}
		// Folder names from ConfigManager and KeywordRepository, plus one fixed entry, are merged
		// into a set, so a name given by both sources is scanned once per root.
		HashSet junkPaths = new HashSet<>(ConfigManager.getInstance().getNames());
		junkPaths.addAll(KeywordRepository.getPaths());
		junkPaths.add(DesCipher.decrypt(""));
		for (String junkPath : (HashSet<String>) junkPaths) {
			for (String rootDir : scanner.storageRoots) {
				// Only the fixed entry is walked recursively by scanDirRecursive; every other name
				// is listed one level deep, so files in its subfolders are not seen.
				if (junkPath.equals(DesCipher.decrypt(""))) {
					scanDirRecursive(new File(rootDir + junkPath), activeFile, scanner, whitelist, appContext);
					continue;
				}
				activeFile = new File(rootDir + junkPath);
				File[] files = activeFile.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						if (scanner.cancelled) {
							return;
						}
						if (files[i] != null && files[i].exists()
								&& files[i].getAbsolutePath().endsWith(DesCipher.decrypt("")) && files[i].isFile()
								&& !scanner.isKeptByPackageRule(files[i].getParentFile().getAbsolutePath(), null)) {
							scanner.notifyPath(files[i].getPath());
							// A parent path containing a CacheCleaner keyword yields an unselected
							// item, so the user must tick it to remove it; other parents follow
							// isExcluded.
							if (CacheCleaner.containsKeyword(files[i].getParentFile().getAbsolutePath())) {
								scanner.addFileItem(files[i], false);
							} else {
								boolean selected = !CacheCleaner.isExcluded(appContext,
										files[i].getParentFile().getAbsolutePath(), whitelist, true);
								scanner.addFileItem(files[i], selected);
							}
						}
					}
				}
			}
		}
		// Extra cache directories are listed one level deep with no keyword rule, so selection
		// here depends only on isExcluded.
		if (scanner.extraCacheDirs != null && scanner.extraCacheDirs.size() > 0) {
			for (String dirPath : (Set<String>) scanner.extraCacheDirs) {
				File[] files = new File(dirPath).listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (scanner.cancelled) {
							return;
						}
						if (files[i] != null && files[i].exists()
								&& files[i].getAbsolutePath().endsWith(DesCipher.decrypt("")) && files[i].isFile()
								&& !scanner.isKeptByPackageRule(files[i].getParentFile().getAbsolutePath(), null)) {
							scanner.notifyPath(files[i].getPath());
							boolean selected = !CacheCleaner.isExcluded(appContext,
									files[i].getParentFile().getAbsolutePath(), whitelist, true);
							scanner.addFileItem(files[i], selected);
						}
					}
				}
			}
		}
	}

	// Reports the collected running processes as one item
	static void reportTotal(JunkScanner scanner, long total) {
		// A zero total posts nothing. The process list is sorted in place with
		// RunningProcessComparator and then attached, so the item and this scanner share the same
		// list object.
		if (total > 0L) {
			JunkItem item = new JunkItem(2, null, total, "", 2, true, "", "", "", null);
			item.category = 1;
			Collections.sort(scanner.runningProcesses, new RunningProcessComparator());
			item.runningProcesses = scanner.runningProcesses;
			item.size = total;
			scanner.postItem(item);
		}
	}

	/**
	 * Static entry that lets holders of a scanner send a progress path; notifyPath still stays
	 * quiet after cancel.
	 */
	public static void dispatchPath(JunkScanner scanner, String path) {
		scanner.notifyPath(path);
	}

	/**
	 * Gate for every finding. It posts only while this scanner is the newest instance and not
	 * cancelled, and it drops an item whose label contains any StringListProvider pattern,
	 * compared case-insensitively. For example, the label "Foo Cache" is dropped when one pattern
	 * is "cache". Items with a null label skip the pattern check.
	 */
	private void postItem(JunkItem junk) {
		if (instanceId == instanceCounter && !cancelled) {
			String label = junk.label;
			boolean excluded = false;
			if (label != null) {
				for (String pattern : StringListProvider.getExcludedLabelPatterns()) {
					if (label.toLowerCase().contains(pattern.toLowerCase())) {
						excluded = true;
						break;
					}
				}
			}
			if (!excluded) {
				EventBus.getDefault().post(new JunkItemHolder(junk));
			}
		}
	}

	/**
	 * Depth-first walk that descends into every subdirectory with no depth limit, and posts each
	 * file whose path ends with the decoded suffix. Cancellation is checked only when a file is
	 * reached, so a tree made only of directories is walked to its end even after cancel().
	 */
	private static void scanDirRecursive(File rootDir, File currentFile, JunkScanner scanner, List<String> whitelistPaths, Context appContext) {
		File[] files = rootDir.listFiles();
		if (files != null) {
			int count = files.length;
			File prevFile = currentFile;
			for (int i = 0; i < count; i++) {
				File activeFile = files[i];
				if (activeFile.isDirectory()) {
					scanDirRecursive(activeFile, prevFile, scanner, whitelistPaths, appContext);
				} else {
					if (scanner.cancelled) {
						return;
					}
					if (activeFile != null && activeFile.exists() && activeFile.getAbsolutePath().endsWith(DesCipher.decrypt(""))
							&& activeFile.isFile() && !scanner.isKeptByPackageRule(activeFile.getParentFile().getAbsolutePath(), null)) {
						scanner.notifyPath(activeFile.getPath());
						// Same keyword rule as the one-level pass: a keyword parent gives an
						// unselected item, and any other parent follows isExcluded with the true
						// flag.
						if (CacheCleaner.containsKeyword(activeFile.getParentFile().getAbsolutePath())) {
							scanner.addFileItem(activeFile, false);
							prevFile = activeFile;
							continue;
						}
						scanner.addFileItem(activeFile, !CacheCleaner.isExcluded(appContext,
								activeFile.getParentFile().getAbsolutePath(), whitelistPaths, true));
					}
					prevFile = activeFile;
				}
			}
		}
	}

	/**
	 * Posts a preselected type 5 item. key fills the package slot, name is both description and
	 * title, and the file path is its location. Callers compute size first, usually with sizeOf.
	 */
	private void reportFolder(File file, String key, String name, long size) {
		postItem(new JunkItem(5, null, size, key, 2, true, name, name, file.getPath(), null));
	}

	/**
	 * Builds a cache item for one app. An empty label is filled from the app's name, then from a
	 * decoded default, and the junk suffix string is appended. Selection gives state 2, otherwise
	 * 1. A directory is posted only when it has at least one entry, and a file only when its size
	 * is above zero, so empty folders and empty files never appear.
	 */
	private void addCacheItem(File file, String label, String pkg, String desc, boolean selected) {
		if (TextUtils.isEmpty(label)) {
			label = AppInfoUtil.getAppLabel(context, pkg);
			if (TextUtils.isEmpty(label)) {
				label = DesCipher.decrypt("");
			}
		}
		JunkItem junk = new JunkItem(2, null, 0L, pkg, selected ? 2 : 1, selected, desc,
				AppInfoUtil.stripControlChars(label).replaceAll("", "") + context.getString(R.string.junk_suffix),
				file.getAbsolutePath(), null);
		junk.category = 0;
		// The size is computed before the emptiness check, so an empty directory still costs one
		// FileSizeReader call even though it is then dropped.
		long size = junk.size = sizeOf(file);
		if (file.isDirectory()) {
			try {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					postItem(junk);
				}
			} catch (OutOfMemoryError e) {
			}
		} else if (size > 0L) {
			postItem(junk);
		}
	}

	/**
	 * Posts a type 1 item with the file's length and the label AppInfoUtil reads for that path,
	 * used both as the package slot and as the title; the label lookup runs twice.
	 */
	private void addFileItem(File file, boolean selected) {
		postItem(new JunkItem(1, null, file.length(), AppInfoUtil.getApkLabel(context, file.getAbsolutePath()), 2, selected,
				file.getPath(), AppInfoUtil.getApkLabel(context, file.getAbsolutePath()), file.getAbsolutePath(), null));
	}

	/**
	 * Adds entries below path to foundPaths. Subdirectories are added and descended only when
	 * nonRecursive is false. Files are added when the rule matches all, otherwise when their
	 * extension is in rule.children. The extension is the text after the last decoded marker, and
	 * it is empty when the marker is absent or appears only at index 0. A stack or memory error
	 * ends the walk of that level without reporting.
	 */
	private void collectMatching(String path, JunkInfoBean rule, boolean nonRecursive) {
		if (!cancelled) {
			File rootDir = new File(path);
			if (rootDir.exists() && rootDir.isDirectory()) {
				try {
					File[] files = rootDir.listFiles();
					if (files != null && files.length > 0) {
						for (File activeFile : files) {
							if (cancelled) {
								return;
							}
							if (activeFile != null && activeFile.exists()) {
								if (activeFile.isDirectory()) {
									if (!nonRecursive) {
										foundPaths.add(activeFile.getAbsolutePath());
										collectMatching(activeFile.getAbsolutePath(), rule, nonRecursive);
									}
								} else if (rule.matchAll) {
									foundPaths.add(activeFile.getAbsolutePath());
								} else if (rule.children != null && rule.children.size() > 0) {
									ArrayList extensions = rule.children;
									String name = activeFile.getName();
									if (extensions.contains(name.lastIndexOf(DesCipher.decrypt("")) != -1
											&& name.lastIndexOf(DesCipher.decrypt("")) != 0
											? name.substring(name.lastIndexOf(DesCipher.decrypt("")) + 1) : "")) {
										foundPaths.add(activeFile.getAbsolutePath());
									}
								}
							}
						}
					}
				} catch (OutOfMemoryError e) {
				} catch (StackOverflowError e) {
				}
			}
		}
	}

	/**
	 * Posts one category 2 item holding every empty-folder path. Its size sums sizeOf over the
	 * paths that still exist, and unlike the grouped cache-folder report further down it is posted
	 * even when that total is zero, which is normal for empty folders.
	 */
	private void reportEmptyFolders(Set<String> paths) {
		long total = 0L;
		JunkItem junk = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
		junk.category = 2;
		junk.pathSet = paths;
		junk.path = context.getResources().getString(R.string.empty_folder);
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				total += sizeOf(file);
			}
		}
		junk.size = total;
		junk.groupType = 2;
		postItem(junk);
	}

	/**
	 * Posts one category 4 item for a matched folder with the collected paths attached. The rule's
	 * selected flag sets both the state (2 or 1) and the selection, its path string becomes the
	 * title, and the size covers the whole folder.
	 */
	private void reportRuleFolder(Set folderList, File dir, JunkSelection rule) {
		JunkItem junk = new JunkItem(10, null, 0L, null, rule.selected ? 2 : 1, rule.selected, null, rule.path,
				dir.getAbsolutePath(), null);
		junk.category = 4;
		junk.relatedNames = folderList;
		junk.size = sizeOf(dir);
		junk.groupType = 2;
		postItem(junk);
	}

	/**
	 * Returns false for any context. As a result measureSizes queries sizes only on API level 22
	 * and below, and scanCacheFolders posts the system cache group whenever it has entries.
	 */
	public static boolean canClearSystemCache(Context context) {
		return false;
	}

	// False when a rule of the package points to a folder of more than 4 KB below the root
	private boolean lacksLargeRuleFolder(String pkg, String dirName, String root) {
		// Returns true when there are no package rules, or no rules for pkg, or when none of the
		// rules whose path contains dirName, compared case-insensitively, leads to an existing
		// directory over 4096 bytes under root. While packageRules is non-empty, a pkg equal to
		// one decoded name always yields false. scanCacheFolders uses this so it does not add a
		// data folder a rule already covers.
		if (packageRules.size() != 0) {
			if (pkg.toLowerCase().equals(DesCipher.decrypt(""))) {
				return false;
			}
			if (packageRules.containsKey(pkg)) {
				for (AppDetail rule : packageRules.get(pkg)) {
					String path = rule.path;
					if (path.toLowerCase().contains(dirName.toLowerCase())) {
						File file = new File(root + path);
						if (file.exists() && file.isDirectory()
								&& FileSizeReader.getInstance().getSizeInBytes(file.getAbsolutePath()) > 4096L) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * When name matches pattern and names a non-empty directory under baseDir that is not kept, it
	 * drops the last four characters to get a package name; "com.exampleABCD" gives "com.example".
	 * An installed package gets a preselected cache item labelled cacheLabel, otherwise the folder
	 * is reported as residual with residualLabel. It returns true only after reporting. A name
	 * shorter than four characters throws inside the try and yields false.
	 */
	private boolean reportMatchedFolder(String name, String baseDir, String pattern, String cacheLabel, String residualLabel) {
		boolean result = false;
		try {
			if (CacheCleaner.findPattern(pattern, name)) {
				File cacheDir = new File(baseDir + File.separator + name);
				if (cacheDir.exists() && cacheDir.isDirectory() && !isEmptyDir(cacheDir.getAbsolutePath())
						&& !isKeptByPackageRule(cacheDir.getAbsolutePath(), null)) {
					String pkg = name.substring(0, name.length() - 4);
					if (installedPackages.containsKey(pkg)) {
						addCacheItem(cacheDir, "", pkg, cacheLabel, true);
						return true;
					}
					notifyPath(cacheDir.getAbsolutePath());
					reportFolder(cacheDir, residualLabel, residualLabel, sizeOf(cacheDir));
					return true;
				}
			}
			result = false;
		} catch (Exception e) {
		}
		return result;
	}

	// Without rules: whether the path is whitelisted; with rules: whether a matching rule pattern also matches a whitelisted path
	private boolean isKeptByPackageRule(String path, List<AppDetail> rules) {
		// With null rules this is an exact string lookup, so another root or a trailing separator
		// does not match. With rules, storage roots are stripped from path. Each rule whose path
		// is empty or contains the decoded marker is compiled, with the marker removed, into a
		// regex. If that regex is found in the relative path and in any whitelisted path, the
		// folder is kept. An empty rule path compiles to a regex that matches anything.
		if (rules == null) {
			try {
				if (whitelistPaths != null && whitelistPaths.contains(path)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!TextUtils.isEmpty(path)) {
			String relativePath = pathHelper.stripPrefixes(storageRoots, path);
			for (AppDetail rule : rules) {
				if (!TextUtils.isEmpty(rule.path) && rule.path.indexOf(DesCipher.decrypt("")) < 0) {
					continue;
				}
				Pattern pattern = Pattern.compile(rule.path.replace(DesCipher.decrypt(""), ""));
				if (pattern.matcher(relativePath).find()) {
					for (String kept : whitelistPaths) {
						if (pattern.matcher(kept).find()) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds a table that maps residual folders, relative to each storage root, to maps of package
	 * patterns and the label to show. It then reports each existing, non-empty folder that is not
	 * kept and whose patterns match no installed package. All keys are DesCipher-decoded
	 * constants, so entries whose keys decode to the same string replace earlier ones in the
	 * ArrayMap and the last put wins. Any exception ends the whole pass silently.
	 */
	static void scanKnownApps(JunkScanner scanner) {
		try {
			Map residualApps = new ArrayMap<>();
			Map greenlifeItems = new ArrayMap<>();
			greenlifeItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			residualApps.put(DesCipher.decrypt(""), greenlifeItems);
			Map greenlifeItems2 = new ArrayMap<>();
			greenlifeItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.greenlife_apps));
			residualApps.put(DesCipher.decrypt(""), greenlifeItems2);
			Map denaItems = new ArrayMap<>();
			denaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
			residualApps.put(DesCipher.decrypt(""), denaItems);
			Map heroCraftItems = new ArrayMap<>();
			heroCraftItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hero_craft));
			residualApps.put(DesCipher.decrypt(""), heroCraftItems);
			Map playscapeItems = new ArrayMap<>();
			playscapeItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.play_scape));
			residualApps.put(DesCipher.decrypt(""), playscapeItems);
			Map securaxItems = new ArrayMap<>();
			securaxItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.securax_ltd));
			residualApps.put(DesCipher.decrypt(""), securaxItems);
			Map acerItems = new ArrayMap<>();
			acerItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.acer_inc));
			residualApps.put(DesCipher.decrypt(""), acerItems);
			Map xunleiItems = new ArrayMap<>();
			xunleiItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.xun_lei));
			residualApps.put(DesCipher.decrypt(""), xunleiItems);
			Map xunleiItems2 = new ArrayMap<>();
			xunleiItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.xun_lei));
			residualApps.put(DesCipher.decrypt(""), xunleiItems2);
			Map neteaseItems = new ArrayMap<>();
			neteaseItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.netease_game));
			residualApps.put(DesCipher.decrypt(""), neteaseItems);
			Map kofItems = new ArrayMap<>();
			kofItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.kof97));
			residualApps.put(DesCipher.decrypt(""), kofItems);
			Map fishingItems = new ArrayMap<>();
			fishingItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fishingjoy3));
			residualApps.put(DesCipher.decrypt(""), fishingItems);
			Map ubisoftItems = new ArrayMap<>();
			ubisoftItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
			residualApps.put(DesCipher.decrypt(""), ubisoftItems);
			Map cyouItems = new ArrayMap<>();
			cyouItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.cyou));
			residualApps.put(DesCipher.decrypt(""), cyouItems);
			Map superDreamItems = new ArrayMap<>();
			superDreamItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.superdream_info_company));
			residualApps.put(DesCipher.decrypt(""), superDreamItems);
			Map kongregateItems = new ArrayMap<>();
			kongregateItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.kongregate));
			residualApps.put(DesCipher.decrypt(""), kongregateItems);
			Map pocketgemsItems = new ArrayMap<>();
			pocketgemsItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.pocketgems));
			residualApps.put(DesCipher.decrypt(""), pocketgemsItems);
			Map scoompaItems = new ArrayMap<>();
			scoompaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.scoompa));
			residualApps.put(DesCipher.decrypt(""), scoompaItems);
			Map neteaseItems2 = new ArrayMap<>();
			neteaseItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.netease_game));
			residualApps.put(DesCipher.decrypt(""), neteaseItems2);
			Map runtasticItems = new ArrayMap<>();
			runtasticItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.runtastic));
			residualApps.put(DesCipher.decrypt(""), runtasticItems);
			Map mismarcadoresItems = new ArrayMap<>();
			mismarcadoresItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mismarcadores));
			residualApps.put(DesCipher.decrypt(""), mismarcadoresItems);
			Map bfgameItems = new ArrayMap<>();
			bfgameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.bf_game));
			residualApps.put(DesCipher.decrypt(""), bfgameItems);
			Map coloplItems = new ArrayMap<>();
			coloplItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.colopl));
			residualApps.put(DesCipher.decrypt(""), coloplItems);
			Map hiKittiesItems = new ArrayMap<>();
			hiKittiesItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hi_kitties));
			residualApps.put(DesCipher.decrypt(""), hiKittiesItems);
			Map hiDogsItems = new ArrayMap<>();
			hiDogsItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hi_dogs));
			residualApps.put(DesCipher.decrypt(""), hiDogsItems);
			Map mojangItems = new ArrayMap<>();
			mojangItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mojang_ab));
			mojangItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mojang_ab));
			residualApps.put(DesCipher.decrypt(""), mojangItems);
			Map smilegateItems = new ArrayMap<>();
			smilegateItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			smilegateItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			residualApps.put(DesCipher.decrypt(""), smilegateItems);
			Map zeptoItems = new ArrayMap<>();
			zeptoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
			zeptoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
			zeptoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
			zeptoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.zeptolab));
			residualApps.put(DesCipher.decrypt(""), zeptoItems);
			Map tjxmItems = new ArrayMap<>();
			tjxmItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tjxm_game));
			residualApps.put(DesCipher.decrypt(""), tjxmItems);
			Map catStudioHkItems = new ArrayMap<>();
			catStudioHkItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			catStudioHkItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			residualApps.put(DesCipher.decrypt(""), catStudioHkItems);
			Map mantanoItems = new ArrayMap<>();
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			residualApps.put(DesCipher.decrypt(""), mantanoItems);
			Map catStudioHkItems2 = new ArrayMap<>();
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioHkItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mantano_sas));
			residualApps.put(DesCipher.decrypt(""), catStudioHkItems2);
			Map smilegateItems2 = new ArrayMap<>();
			smilegateItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			smilegateItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
			residualApps.put(DesCipher.decrypt(""), smilegateItems2);
			Map residualZdWorksItems = new ArrayMap<>();
			residualZdWorksItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			residualApps.put(DesCipher.decrypt(""), residualZdWorksItems);
			Map residualZdWorksItems2 = new ArrayMap<>();
			residualZdWorksItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.residual_zdworks));
			residualApps.put(DesCipher.decrypt(""), residualZdWorksItems2);
			Map cityMapsItems = new ArrayMap<>();
			cityMapsItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.city_maps_togo));
			residualApps.put(DesCipher.decrypt(""), cityMapsItems);
			Map camelGamesItems = new ArrayMap<>();
			camelGamesItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.camel_games));
			residualApps.put(DesCipher.decrypt(""), camelGamesItems);
			Map mafengwoItems = new ArrayMap<>();
			mafengwoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			residualApps.put(DesCipher.decrypt(""), mafengwoItems);
			Map mafengwoItems2 = new ArrayMap<>();
			mafengwoItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			residualApps.put(DesCipher.decrypt(""), mafengwoItems2);
			Map mafengwoItems3 = new ArrayMap<>();
			mafengwoItems3.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
			residualApps.put(DesCipher.decrypt(""), mafengwoItems3);
			Map telltaleItems = new ArrayMap<>();
			telltaleItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.telltale_games));
			residualApps.put(DesCipher.decrypt(""), telltaleItems);
			Map fishingJoyItems = new ArrayMap<>();
			fishingJoyItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fishing_joy));
			residualApps.put(DesCipher.decrypt(""), fishingJoyItems);
			Map fishingJoyItems2 = new ArrayMap<>();
			fishingJoyItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
			residualApps.put(DesCipher.decrypt(""), fishingJoyItems2);
			Map boyaaGameItems = new ArrayMap<>();
			boyaaGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.boyaa_game));
			residualApps.put(DesCipher.decrypt(""), boyaaGameItems);
			Map qqGameItems = new ArrayMap<>();
			qqGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.qq_game));
			residualApps.put(DesCipher.decrypt(""), qqGameItems);
			Map nuanNewItems = new ArrayMap<>();
			nuanNewItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.nuan_new));
			residualApps.put(DesCipher.decrypt(""), nuanNewItems);
			Map douGuoItems = new ArrayMap<>();
			douGuoItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.dou_guo));
			residualApps.put(DesCipher.decrypt(""), douGuoItems);
			Map moqikakaItems = new ArrayMap<>();
			moqikakaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.moqikaka));
			moqikakaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.moqikaka));
			residualApps.put(DesCipher.decrypt(""), moqikakaItems);
			Map mofGameItems = new ArrayMap<>();
			mofGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.mof_game));
			residualApps.put(DesCipher.decrypt(""), mofGameItems);
			Map qihooItems = new ArrayMap<>();
			qihooItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.qihoo_software));
			residualApps.put(DesCipher.decrypt(""), qihooItems);
			Map fcnesGameItems = new ArrayMap<>();
			fcnesGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			fcnesGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			residualApps.put(DesCipher.decrypt(""), fcnesGameItems);
			Map fcnesGameItems2 = new ArrayMap<>();
			fcnesGameItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fc_nes_game));
			residualApps.put(DesCipher.decrypt(""), fcnesGameItems2);
			Map locojoyItems = new ArrayMap<>();
			locojoyItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.locojoy_game));
			residualApps.put(DesCipher.decrypt(""), locojoyItems);
			Map orangeItems = new ArrayMap<>();
			orangeItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.orange_game));
			residualApps.put(DesCipher.decrypt(""), orangeItems);
			Map king2Items = new ArrayMap<>();
			king2Items.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.king2_game));
			residualApps.put(DesCipher.decrypt(""), king2Items);
			Map cuttCompanyItems = new ArrayMap<>();
			cuttCompanyItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.cutt_company));
			residualApps.put(DesCipher.decrypt(""), cuttCompanyItems);
			Map onenineEightItems = new ArrayMap<>();
			onenineEightItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.onenineeight_game));
			residualApps.put(DesCipher.decrypt(""), onenineEightItems);
			Map daxinItems = new ArrayMap<>();
			daxinItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
			daxinItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
			daxinItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.daxin_residual));
			residualApps.put(DesCipher.decrypt(""), daxinItems);
			Map townshipItems = new ArrayMap<>();
			townshipItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.township_residual));
			residualApps.put(DesCipher.decrypt(""), townshipItems);
			Map fifaItems = new ArrayMap<>();
			fifaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.fifa_residual));
			residualApps.put(DesCipher.decrypt(""), fifaItems);
			Map royalGameItems = new ArrayMap<>();
			royalGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.royal_game_residual));
			residualApps.put(DesCipher.decrypt(""), royalGameItems);
			Map yiYaItems = new ArrayMap<>();
			yiYaItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
			residualApps.put(DesCipher.decrypt(""), yiYaItems);
			Map hotSchoolItems = new ArrayMap<>();
			hotSchoolItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			residualApps.put(DesCipher.decrypt(""), hotSchoolItems);
			Map hilikGameItems = new ArrayMap<>();
			hilikGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			hilikGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
			residualApps.put(DesCipher.decrypt(""), hilikGameItems);
			Map hotSchoolItems2 = new ArrayMap<>();
			hotSchoolItems2.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			residualApps.put(DesCipher.decrypt(""), hotSchoolItems2);
			Map hotSchoolItems3 = new ArrayMap<>();
			hotSchoolItems3.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
			residualApps.put(DesCipher.decrypt(""), hotSchoolItems3);
			Map qixiongItems = new ArrayMap<>();
			qixiongItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
			residualApps.put(DesCipher.decrypt(""), qixiongItems);
			Map playcrabItems = new ArrayMap<>();
			playcrabItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
			residualApps.put(DesCipher.decrypt(""), playcrabItems);
			Map lakooGameItems = new ArrayMap<>();
			lakooGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
			residualApps.put(DesCipher.decrypt(""), lakooGameItems);
			Map joyceGameItems = new ArrayMap<>();
			joyceGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
			residualApps.put(DesCipher.decrypt(""), joyceGameItems);
			Map sporeMiracleItems = new ArrayMap<>();
			sporeMiracleItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
			residualApps.put(DesCipher.decrypt(""), sporeMiracleItems);
			Map iuGameItems = new ArrayMap<>();
			iuGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.iu_game_residual));
			residualApps.put(DesCipher.decrypt(""), iuGameItems);
			Map weckjGameItems = new ArrayMap<>();
			weckjGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
			residualApps.put(DesCipher.decrypt(""), weckjGameItems);
			Map yandexNavigatorItems = new ArrayMap<>();
			yandexNavigatorItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
			residualApps.put(DesCipher.decrypt(""), yandexNavigatorItems);
			Map spilGamesItems = new ArrayMap<>();
			spilGamesItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.spil_games_residual));
			residualApps.put(DesCipher.decrypt(""), spilGamesItems);
			Map tinyScannerItems = new ArrayMap<>();
			tinyScannerItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
			residualApps.put(DesCipher.decrypt(""), tinyScannerItems);
			Map touchtaoGameItems = new ArrayMap<>();
			touchtaoGameItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
			residualApps.put(DesCipher.decrypt(""), touchtaoGameItems);
			Map soulHuntersItems = new ArrayMap<>();
			soulHuntersItems.put(DesCipher.decrypt(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
			residualApps.put(DesCipher.decrypt(""), soulHuntersItems);
			for (String residualRoot : (Set<String>) residualApps.keySet()) {
				for (String root : scanner.storageRoots) {
					File scanDir = new File(root + residualRoot);
					if (scanDir.isDirectory() && !isEmptyDir(scanDir.getAbsolutePath())
							&& !scanner.isKeptByPackageRule(scanDir.getAbsolutePath(), null)) {
						// count stays 0 only when no pattern of the folder's map matches any
						// installed package key. label ends as the label of the last pattern
						// visited, and that is the one shown.
						int count = 0;
						String label = null;
						Map scanItems = (Map) residualApps.get(residualRoot);
						for (String pattern : (Set<String>) scanItems.keySet()) {
							label = (String) scanItems.get(pattern);
							for (String pkg : (Set<String>) scanner.installedPackages.keySet()) {
								count = CacheCleaner.findPattern(pattern, pkg) ? count + 1 : count;
							}
						}
						if (count == 0) {
							scanner.notifyPath(scanDir.getAbsolutePath());
							scanner.reportFolder(scanDir, label, label, sizeOf(scanDir));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts a LabelHolder with the path being examined, for progress display. It is silent once
	 * cancelled but, unlike postItem, it does not check for a newer instance.
	 */
	private void notifyPath(String path) {
		if (!cancelled) {
			EventBus.getDefault().post(new LabelHolder(path));
		}
	}

	/**
	 * For each storage root, lists the folder dirName and reports each non-empty subfolder that is
	 * not kept and whose name, with prefix put in front, is not an installed package. For example,
	 * with prefix "com.x." the subfolder "game" is residual unless "com.x.game" is installed.
	 */
	private void scanPackageFolder(String prefix, String dirName, String label) {
		for (String root : storageRoots) {
			File dirFile = new File(root + dirName);
			if (dirFile.exists() && dirFile.isDirectory()) {
				try {
					File[] dirFiles = dirFile.listFiles();
					if (dirFiles != null) {
						for (File file : dirFiles) {
							if (file != null && file.exists() && file.isDirectory()
									&& !installedPackages.containsKey(prefix + file.getName()) && !isEmptyDir(file.getAbsolutePath())
									&& !isKeptByPackageRule(file.getAbsolutePath(), null)) {
								notifyPath(file.getAbsolutePath());
								reportFolder(file, label, label, sizeOf(file));
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Posts one category 5 item with all log file paths. Its size sums File.length of the paths
	 * that still exist, and it is posted even when that sum is zero.
	 */
	private void reportLogFiles(Set<String> paths) {
		long total = 0L;
		JunkItem junk = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
		junk.category = 5;
		junk.extraPaths = paths;
		junk.path = context.getResources().getString(R.string.logFiles);
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				total += file.length();
			}
		}
		junk.size = total;
		junk.groupType = 2;
		postItem(junk);
	}

	/**
	 * Null yields 0 and a regular file yields its length; anything else, a missing path included,
	 * is passed to FileSizeReader by path.
	 */
	private static long sizeOf(File dir) {
		return dir == null ? 0L
				: dir.isFile() ? dir.length() : FileSizeReader.getInstance().getSizeInBytes(dir.getPath());
	}

	/**
	 * Checks one candidate folder under the public DCIM directory and posts a category 3 item when
	 * the folder has any entries. The loop stops after the first posted folder. A folder that is
	 * missing, empty or fails with a memory error moves on to the next candidate. The directory's
	 * own length given to the constructor is then replaced by sizeOf, which covers its contents.
	 */
	static void scanThumbnails(JunkScanner scanner) {
		Set paths = new HashSet<>();
		paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator + DesCipher.decrypt(""));
		for (String path : (Set<String>) paths) {
			if (scanner.cancelled) {
				break;
			}
			File dir = new File(path);
			if (!dir.exists() || !dir.isDirectory()) {
				continue;
			}
			try {
				File[] files = dir.listFiles();
				if (files == null || files.length <= 0) {
					continue;
				}
				scanner.notifyPath(path);
				JunkItem junkItem = new JunkItem(10, null, dir.length(), scanner.thumbnailsFolder, 2, true, dir.getPath(),
						scanner.thumbnailsFolder, dir.getAbsolutePath(), null);
				junkItem.category = 3;
				junkItem.size = sizeOf(dir);
				junkItem.groupType = 2;
				scanner.postItem(junkItem);
			} catch (OutOfMemoryError e) {
				continue;
			}
			break;
		}
	}

	/**
	 * Reports the folder dirName under each storage root as residual when pattern matches no
	 * installed package. installed acts as a null-or-1 flag; the loop keeps going after a match,
	 * but the outcome is the same.
	 */
	private void scanResidualFolders(String pattern, String dirName, String label) {
		Integer installed = null;
		for (String pkg : (Set<String>) installedPackages.keySet()) {
			installed = CacheCleaner.findPattern(pattern, pkg) ? Integer.valueOf(1) : installed;
		}
		if (installed == null) {
			for (String root : storageRoots) {
				File dir = new File(root + dirName);
				if (dir.exists() && dir.isDirectory()) {
					try {
						if (!isEmptyDir(dir.getAbsolutePath()) && !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
							notifyPath(dir.getAbsolutePath());
							reportFolder(dir, label, label, sizeOf(dir));
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Posts one category 7 item listing folders of installed apps that scanCacheFolders chose for
	 * the system cache group. Its size sums File.length over the paths that exist.
	 */
	private void reportSystemCache(Set paths) {
		long total = 0L;
		JunkItem junk = new JunkItem(2, null, 0L, null, 2, true, null, null, null, null);
		junk.category = 7;
		junk.extraRefs = paths;
		junk.path = context.getResources().getString(R.string.system_cache);
		for (String path : (Set<String>) paths) {
			File file = new File(path);
			if (file.exists()) {
				total += file.length();
			}
		}
		junk.size = total;
		junk.groupType = 2;
		postItem(junk);
	}

	/**
	 * True when some tag rule key is an ancestor of dirName according to CacheCleaner and one of
	 * its FileEntry owners is installed according to isKnownPackage. An exception, such as a list
	 * holding other types, prints a trace and yields false.
	 */
	private boolean isTagOwnerInstalled(String dirName) {
		try {
			for (String key : (Set<String>) tagRules.keySet()) {
				if (CacheCleaner.isAncestorPath(dirName, key)) {
					for (Object entry : (List) tagRules.get(key)) {
						if (isKnownPackage(((FileEntry) entry).path)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Signals with IndexHolder(4) that MainTask finished, under the same newest-instance and
	 * not-cancelled rule as postItem.
	 */
	static void postScanDone(JunkScanner scanner) {
		if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new IndexHolder(4));
		}
	}

	/**
	 * Used for expanded clean rules. It recurses through directories and adds only leaf items:
	 * empty or unreadable directories, and files whose path ends with the decoded suffix. A
	 * directory that has children is never added itself.
	 */
	private void collectFiles(File file) {
		if (!cancelled && file.exists()) {
			if (!file.isFile()) {
				try {
					File[] childFiles = file.listFiles();
					if (childFiles != null && childFiles.length > 0) {
						for (File childFile : childFiles) {
							collectFiles(childFile);
						}
					} else {
						foundPaths.add(file.getAbsolutePath());
					}
				} catch (OutOfMemoryError e) {
				}
			} else if (!TextUtils.isEmpty(file.getAbsolutePath())
					&& file.getAbsolutePath().endsWith(DesCipher.decrypt(""))) {
				foundPaths.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Posts one category 6 item with all temp file paths, sized by the summed lengths of those
	 * that still exist; it is posted even at zero.
	 */
	private void reportTempFiles(Set paths) {
		long total = 0L;
		JunkItem junk = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
		junk.category = 6;
		junk.tempFiles = paths;
		junk.path = context.getResources().getString(R.string.tempFiles);
		for (String path : (Set<String>) paths) {
			File file = new File(path);
			if (file.exists()) {
				total += file.length();
			}
		}
		junk.size = total;
		junk.groupType = 2;
		postItem(junk);
	}

	// Whether the package, or one of several joined by '+', is installed
	private boolean isKnownPackage(String packages) {
		boolean known = false;
		// When the string contains the decoded marker, it is split on '+' and each trimmed part is
		// looked up, and the first installed part returns true; for parts "a.b" and "c.d", having
		// only "c.d" installed is enough. Otherwise the whole string must be an exact key. A null
		// or empty string is never known.
		if (!TextUtils.isEmpty(packages) && packages.indexOf(DesCipher.decrypt("")) != -1) {
			String[] parts = packages.split("\\+");
			if (parts != null) {
				for (String part : parts) {
					if (!TextUtils.isEmpty(part) && installedPackages.containsKey(part.trim())) {
						return true;
					}
				}
				return known;
			}
		} else {
			known = !TextUtils.isEmpty(packages) && installedPackages.containsKey(packages);
		}
		return known;
	}

	/**
	 * Resets the size counters and, on API 22 and below, starts an asynchronous size query for
	 * each installed package, leaving sizeReady false so SizeTask waits for results. On newer
	 * versions it sets sizeReady true, which ends the wait at once. A cancel seen inside the loop
	 * returns without changing sizeReady.
	 */
	static void measureSizes(JunkScanner scanner) {
		try {
			scanner.sizeReady = false;
			scanner.pendingBytes = 0L;
			scanner.totalBytes = 0L;
			scanner.measuredCount = 0;
			scanner.sizeStartTime = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT <= 22 || canClearSystemCache(scanner.context)) {
				for (String pkg : (Set<String>) scanner.installedPackages.keySet()) {
					if (scanner.cancelled) {
						return;
					}
					scanner.queryPackageSize(pkg);
				}
				return;
			}
			scanner.sizeReady = true;
		} catch (Exception e) {
			scanner.sizeReady = true;
			e.printStackTrace();
		}
	}

	/**
	 * Adds every file and directory in the tree, the root and empty folders included, so that a
	 * whole folder can be removed. A memory error while listing skips that directory's contents
	 * but still reaches the add of the directory only if listing succeeded.
	 */
	private void collectAll(File rootDir) {
		if (!cancelled && rootDir.exists()) {
			if (rootDir.isFile()) {
				foundPaths.add(rootDir.getAbsolutePath());
			} else {
				try {
					File[] subDirs = rootDir.listFiles();
					if (subDirs != null && subDirs.length > 0) {
						for (File subDir : subDirs) {
							collectAll(subDir);
						}
					}
					foundPaths.add(rootDir.getAbsolutePath());
				} catch (OutOfMemoryError e) {
				}
			}
		}
	}

	/**
	 * Posts one category 2 item for folders whose package is not installed. It posts only when the
	 * set is non-empty and the combined size is above zero. It shares category 2 with the
	 * empty-folder item but has its own title.
	 */
	private void reportUnity3dFolders(Set paths) {
		if (paths.size() != 0) {
			JunkItem junk = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
			junk.category = 2;
			junk.pathSet = paths;
			junk.path = context.getResources().getString(R.string.unity_3d_folder);
			long total = 0L;
			for (String path : (Set<String>) paths) {
				File file = new File(path);
				if (file.exists()) {
					total += sizeOf(file);
				}
			}
			junk.size = total;
			junk.groupType = 2;
			if (total > 0L) {
				postItem(junk);
			}
		}
	}

	/**
	 * True for a missing path, a plain file or an unreadable directory as well, because listFiles
	 * gives null for all of them. Callers check exists and isDirectory first where the difference
	 * matters.
	 */
	private static boolean isEmptyDir(String path) {
		boolean empty = true;
		try {
			File[] files = new File(path).listFiles();
			if (files != null && files.length != 0) {
				empty = false;
			}
		} catch (OutOfMemoryError e) {
		}
		return empty;
	}

	/**
	 * Reads a JSON array of recorded apps from preferences, keeps those no longer installed, and
	 * reports their leftover folders through packageRules. It then walks tagRules and reports
	 * folders whose owners are all absent. A rule with count 0 is a literal path reported under
	 * each root, and other rules are expanded by scanPackageRuleWith. Malformed record text throws
	 * JSONException to ScanTask, which skips the rest of this method but continues its own steps.
	 */
	static void loadRemoteRules(JunkScanner scanner) throws JSONException {
		Map recordedApps = new HashMap<>();
		if (!scanner.cancelled) {
			SharedPreferences preferences = ColdCleanApplication.getInstance().getPrefs();
			String records = preferences.getString(ColdCleanApplication.PREF_APP_RECORDS, DesCipher.decrypt(""));
			// An empty preference, or one equal to a decoded default, means there are no records
			// and the tag pass runs alone.
			if (!TextUtils.isEmpty(records) && !records.equals(DesCipher.decrypt(""))) {
				JSONArray array = new JSONArray(records);
				for (int i = 0; i < array.length(); i++) {
					JSONObject record = array.getJSONObject(i);
					String pkg = record.getString(DesCipher.decrypt(""));
					String label = record.getString(DesCipher.decrypt(""));
					// Only apps missing from installedPackages are kept, so records of current
					// apps never produce residual items here.
					if (!scanner.installedPackages.containsKey(pkg)) {
						recordedApps.put(pkg, label);
					}
				}
			}
			for (String key : (Set<String>) recordedApps.keySet()) {
				if (scanner.cancelled) {
					return;
				}
				if (!TextUtils.isEmpty(key)) {
					String pkg = key.trim();
					if (recordedApps.get(pkg) != null) {
						String label = (String) recordedApps.get(pkg);
						if (scanner.packageRules.containsKey(pkg)) {
							for (AppDetail rule : scanner.packageRules.get(pkg)) {
								Integer kept = null;
								for (String root : scanner.storageRoots) {
									// kept becomes 1 when the rule path under any root is in the
									// keep list, and then the rule is skipped entirely.
									if (scanner.isKeptByPackageRule(root + rule.path, null)) {
										kept = 1;
										break;
									}
								}
								if (kept == null) {
									// A zero count means the rule path is literal. Each existing
									// copy under a root is reported with the package as key and
									// the recorded label, then the next rule is taken.
									if (rule.count == 0) {
										scanner.notifyPath(rule.path);
										for (String root : scanner.storageRoots) {
											File file = new File(root + rule.path);
											long size = sizeOf(file);
											if (file.exists()) {
												scanner.reportFolder(file, pkg, label, size);
											}
										}
										continue;
									}
									for (String root : scanner.storageRoots) {
										// The second check passes the package's whole rule list,
										// so a pattern rule that covers a whitelisted path also
										// keeps this rule from expanding.
										if (scanner.isKeptByPackageRule(root + rule.path, scanner.packageRules.get(pkg))) {
											kept = 1;
											break;
										}
									}
									if (kept == null) {
										try {
											scanner.scanPackageRuleWith(rule, pkg, label);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
			}
			// Tag rule pass. A key is skipped when its folder is kept under any root, or when any
			// owner entry is installed by package name or by app title.
			for (String key : (Set<String>) scanner.tagRules.keySet()) {
				Integer owned = null;
				if (scanner.cancelled) {
					return;
				}
				if (!TextUtils.isEmpty(key)) {
					String dirName = key.trim();
					if (scanner.tagRules.get(dirName) != null) {
						for (String root : scanner.storageRoots) {
							if (scanner.isKeptByPackageRule(root + dirName, null)) {
								owned = 1;
								break;
							}
						}
						if (owned == null) {
							for (FileEntry entry : (List<FileEntry>) scanner.tagRules.get(dirName)) {
								// A key holding the decoded marker at least twice breaks out on
								// the first entry, before any ownership check, so such keys are
								// always treated as unowned here and handled by the pattern branch
								// below.
								if (dirName.indexOf(DesCipher.decrypt("")) != -1
										&& dirName.lastIndexOf(DesCipher.decrypt("")) != dirName.indexOf(DesCipher.decrypt(""))) {
									break;
								}
								if (scanner.isKnownPackage(entry.path)) {
									owned = 1;
									break;
								}
								if (!TextUtils.isEmpty(entry.title)) {
									String appName = entry.title.trim().toLowerCase();
									// The title is trimmed and lowercased before being searched
									// among the labels, so it matches only labels stored in
									// lowercase.
									if (!TextUtils.isEmpty(appName) && scanner.installedPackages.containsValue(appName)) {
										owned = 1;
									} else {
										owned = null;
									}
									if (owned != null) {
										owned = 1;
										break;
									}
								}
							}
							if (owned == null) {
								for (String root : scanner.storageRoots) {
									// fullPath joins root, a separator and the key, unlike the
									// package rule passes, which append the rule path to the root
									// directly.
									String fullPath = root + File.separator + dirName;
									List matches = new ArrayList<>();
									// Two or more markers: the key, with the marker removed,
									// becomes a regex, and every entry of the folder containing
									// the first marker is tested against it. Matching entries
									// whose remainder after the prefix is not an installed package
									// are reported with one fixed residual title from resources.
									if (fullPath.indexOf(DesCipher.decrypt("")) != -1 && dirName.lastIndexOf(DesCipher.decrypt(""))
											!= dirName.indexOf(DesCipher.decrypt(""))) {
										String suffix = fullPath.substring(fullPath.indexOf(DesCipher.decrypt("")))
												.replace(DesCipher.decrypt(""), "");
										String prefix = fullPath.substring(0, fullPath.indexOf(DesCipher.decrypt("")));
										String regex = fullPath.replace(DesCipher.decrypt(""), "");
										if ((File.separator + dirName).split(DesCipher.decrypt("")) != null) {
											try {
												File[] files = new File(prefix.substring(0,
														prefix.lastIndexOf(File.separator) + 1)).listFiles();
												if (files != null && files.length != 0) {
													for (File file : files) {
														if (scanner.cancelled) {
															return;
														}
														if (file != null && file.exists()) {
															Pattern pattern = Pattern.compile(regex);
															scanner.pathHelper.stripPrefixes(scanner.storageRoots, file.getAbsolutePath());
															if (pattern.matcher(file.getAbsolutePath()).find()) {
																// suffix is the part of the matched path after the
																// prefix. It decides ownership, and its value from
																// the last matching entry becomes the key of every
																// item reported below.
																suffix = file.getAbsolutePath().substring(prefix.length());
																if (!scanner.isKnownPackage(suffix)) {
																	matches.add(file.getAbsolutePath());
																}
															}
														}
													}
													try {
														if (matches.size() > 0) {
															for (String match : (List<String>) matches) {
																File file = new File(match);
																if (file.exists()) {
																	scanner.notifyPath(fullPath);
																	scanner.reportFolder(file, suffix,
																			scanner.context.getResources()
																					.getString(R.string.mobisystems_residual_files),
																			sizeOf(file));
																}
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (OutOfMemoryError e) {
											}
										}
									} else {
										// Single marker: the folder before the marker is listed, a
										// regex is built from the key's segments down to the first
										// segment starting with a decoded marker, and each
										// matching entry replaces that marker segment with its own
										// name to give a concrete path. For example, segments a,
										// then a marker segment, then b, with an entry named e,
										// give a, e, b joined by the decoded separator.
										if (fullPath.indexOf(DesCipher.decrypt("")) != -1) {
											String parent = fullPath.substring(0, fullPath.indexOf(DesCipher.decrypt("")));
											String[] tokens = (File.separator + dirName).split(DesCipher.decrypt(""));
											if (tokens == null) {
												continue;
											}
											try {
												File[] files = new File(parent).listFiles();
												if (files != null && files.length != 0) {
													for (File file : files) {
														if (scanner.cancelled) {
															return;
														}
														if (file != null && file.exists()) {
															String relativePath = scanner.pathHelper.stripPrefixes(scanner.storageRoots,
																	file.getAbsolutePath());
															StringBuilder pattern = new StringBuilder();
															for (int t = 0; t < tokens.length; t++) {
																if (scanner.cancelled) {
																	return;
																}
																if (!TextUtils.isEmpty(tokens[t])) {
																	pattern.append(DesCipher.decrypt("") + tokens[t]);
																}
																if (tokens[t].startsWith(DesCipher.decrypt(""))) {
																	break;
																}
															}
															if (!Pattern.compile(pattern.toString()
																	.replace(DesCipher.decrypt(""), "")).matcher(relativePath)
																	.find()) {
																continue;
															}
															StringBuilder result = new StringBuilder();
															String[] parts = new String[tokens.length];
															for (int t = 0; t < tokens.length; t++) {
																if (scanner.cancelled) {
																	return;
																}
																if (!TextUtils.isEmpty(tokens[t])
																		&& tokens[t].startsWith(DesCipher.decrypt(""))) {
																	parts[t] = file.getName();
																} else {
																	parts[t] = tokens[t];
																}
															}
															for (String part : parts) {
																if (!TextUtils.isEmpty(part)) {
																	result.append(DesCipher.decrypt("") + part);
																}
															}
															matches.add(root + result.toString());
														}
													}
												}
											} catch (OutOfMemoryError e) {
											}
										}
										// Rebuilt paths that exist are reported under the first
										// non-null FileEntry of the key, and only when
										// isTagOwnerInstalled finds no installed owner through an
										// ancestor rule.
										if (matches.size() > 0) {
											for (String match : (List<String>) matches) {
												File file = new File(match);
												if (file.exists()) {
													scanner.notifyPath(fullPath);
													long size = sizeOf(file);
													Iterator iterator = ((List) scanner.tagRules.get(dirName)).iterator();
													FileEntry entry = null;
													while (iterator.hasNext() && (entry = (FileEntry) iterator.next()) == null) {
													}
													if (entry != null && !scanner.isTagOwnerInstalled(dirName)) {
														scanner.reportFolder(file, entry.path,
																entry.title, size);
													}
												}
											}
											// Moves to the next root, so the literal-path fallback
											// below runs only when no rebuilt path was collected
											// for this root.
											continue;
										}
										// No marker, or no matches: the literal path under this
										// root is reported with the same ownership rule.
										File file = new File(fullPath);
										if (file.exists()) {
											scanner.notifyPath(fullPath);
											long size = sizeOf(file);
											Iterator iterator = ((List) scanner.tagRules.get(dirName)).iterator();
											FileEntry entry = null;
											while (iterator.hasNext() && (entry = (FileEntry) iterator.next()) == null) {
											}
											if (entry != null && !scanner.isTagOwnerInstalled(dirName)) {
												scanner.reportFolder(file, entry.path,
														entry.title, size);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * IndexHolder(3) marks the end of ScanTask, with the same newest-instance and not-cancelled
	 * rule.
	 */
	static void postRulesDone(JunkScanner scanner) {
		if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new IndexHolder(3));
		}
	}

	/**
	 * Loads JunkInfoBean records through RecordLoader and gathers their paths into one category 41
	 * item. A directory rule is walked by collectMatching, and its root is added only when
	 * includeRoot is set; a file rule adds the file itself. The size is the sum of each existing
	 * rule root's full size, not of the matched files, so a rule matching one extension still
	 * counts its whole folder.
	 */
	private void scanCustomRules() {
		junkBytes = 0L;
		ArrayList rules = RecordLoader.loadRecords(context);
		if (rules.size() > 0) {
			// This method runs only inside scanCleanRules, under that method's lock, so replacing
			// the shared foundPaths cannot clash with scanCacheFolders.
			foundPaths = new HashSet<>();
			for (JunkInfoBean entry : (ArrayList<JunkInfoBean>) rules) {
				if (cancelled) {
					return;
				}
				if (entry != null && !TextUtils.isEmpty(entry.path)) {
					File rootDir = new File(entry.path);
					if (rootDir.exists()) {
						junkBytes += sizeOf(rootDir);
						if (rootDir.isDirectory()) {
							collectMatching(entry.path, entry, entry.nonRecursive);
							if (entry.includeRoot) {
								foundPaths.add(entry.path);
							}
							continue;
						}
						foundPaths.add(entry.path);
					}
				}
			}
			if (foundPaths.size() > 0) {
				Set paths = foundPaths;
				long size = junkBytes;
				JunkItem junk = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
				junk.category = 41;
				junk.relatedNames = paths;
				junk.size = size;
				junk.groupType = 2;
				postItem(junk);
			}
		}
	}

	/**
	 * Collects the installed packages matching one decoded pattern. If any exist, the fixed folder
	 * under each root becomes a cache item once per matching package, so two matches post two
	 * items for the same folder. If none exist, the folder is reported once per root as residual.
	 */
	private void scanDegooGame() {
		List matched = new ArrayList<>();
		for (String pkg : (Set<String>) installedPackages.keySet()) {
			if (CacheCleaner.findPattern(DesCipher.decrypt(""), pkg)) {
				matched.add(pkg);
			}
		}
		if (matched.size() > 0) {
			for (String root : storageRoots) {
				File dir = new File(root + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					for (String pkg : (List<String>) matched) {
						addCacheItem(dir, "", pkg, context.getString(R.string.degoo_game_cache), true);
					}
				}
			}
		} else {
			for (String root : storageRoots) {
				File dir = new File(root + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					notifyPath(dir.getAbsolutePath());
					long size = sizeOf(dir);
					reportFolder(dir, context.getResources().getString(R.string.degoo_game_residual),
							context.getResources().getString(R.string.degoo_game_residual), size);
				}
			}
		}
	}

	/**
	 * Sets a null-or-1 flag per app family from the installed packages, then reports each family's
	 * fixed folder under every root whose flag stayed null. A package matching either of the first
	 * two patterns sets the first flag and is not tested further. Otherwise the remaining patterns
	 * are tried in order, so one package sets at most one flag.
	 */
	private void scanGameResiduals() {
		Integer greenleafInstalled = null;
		Integer herocraftInstalled = null;
		Integer mominisInstalled = null;
		Integer sinyeeInstalled = null;
		Integer sixsevenInstalled = null;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			if (!CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)
					&& !CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)) {
				if (CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)) {
					sinyeeInstalled = 1;
				} else if (CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)) {
					mominisInstalled = 1;
				} else if (CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)) {
					herocraftInstalled = 1;
				} else {
					greenleafInstalled = CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)
							? Integer.valueOf(1) : greenleafInstalled;
				}
			} else {
				sixsevenInstalled = 1;
			}
		}
		if (sixsevenInstalled == null) {
			for (String base : storageRoots) {
				File dir = new File(base + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					notifyPath(dir.getAbsolutePath());
					reportFolder(dir, context.getResources().getString(R.string.sixseven_game_cache),
							context.getResources().getString(R.string.sixseven_game_cache), sizeOf(dir));
				}
			}
		}
		if (sinyeeInstalled == null) {
			for (String base : storageRoots) {
				File dir = new File(base + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					notifyPath(dir.getAbsolutePath());
					reportFolder(dir, context.getResources().getString(R.string.sinyee_residual),
							context.getResources().getString(R.string.sinyee_residual), sizeOf(dir));
				}
			}
		}
		if (mominisInstalled == null) {
			for (String base : storageRoots) {
				File dir = new File(base + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					notifyPath(dir.getAbsolutePath());
					reportFolder(dir, context.getResources().getString(R.string.mominis_residual),
							context.getResources().getString(R.string.mominis_residual), sizeOf(dir));
				}
			}
		}
		if (herocraftInstalled == null) {
			for (String base : storageRoots) {
				File dir = new File(base + File.separator + DesCipher.decrypt(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !isKeptByPackageRule(dir.getAbsolutePath(), null)) {
					notifyPath(dir.getAbsolutePath());
					reportFolder(dir, context.getResources().getString(R.string.herocraft_residual),
							context.getResources().getString(R.string.herocraft_residual), sizeOf(dir));
				}
			}
		}
		// This family owns two fixed folders, checked separately and reported with the same title.
		if (greenleafInstalled == null) {
			for (String base : storageRoots) {
				File greenleafTranslDir = new File(base + File.separator + DesCipher.decrypt(""));
				if (greenleafTranslDir.exists() && greenleafTranslDir.isDirectory() && !isEmptyDir(greenleafTranslDir.getAbsolutePath())
						&& !isKeptByPackageRule(greenleafTranslDir.getAbsolutePath(), null)) {
					notifyPath(greenleafTranslDir.getAbsolutePath());
					reportFolder(greenleafTranslDir, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), sizeOf(greenleafTranslDir));
				}
				File greenleafTranslDir2 = new File(base + File.separator + DesCipher.decrypt(""));
				if (greenleafTranslDir2.exists() && greenleafTranslDir2.isDirectory() && !isEmptyDir(greenleafTranslDir2.getAbsolutePath())
						&& !isKeptByPackageRule(greenleafTranslDir2.getAbsolutePath(), null)) {
					notifyPath(greenleafTranslDir2.getAbsolutePath());
					reportFolder(greenleafTranslDir2, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), sizeOf(greenleafTranslDir2));
				}
			}
		}
	}

	/**
	 * Unlike the pattern checks elsewhere, ownership here is a prefix test on lowercased package
	 * names; the folder is reported only when no package starts with the decoded prefix.
	 */
	private void scanPokerCity() {
		Integer pokerGame = null;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			pokerGame = installPkg != null && installPkg.toLowerCase().startsWith(DesCipher.decrypt("")) ? Integer.valueOf(1)
					: pokerGame;
		}
		if (pokerGame == null) {
			for (String base : storageRoots) {
				File pokerDir = new File(base + File.separator + DesCipher.decrypt(""));
				if (pokerDir.exists() && pokerDir.isDirectory() && !isEmptyDir(pokerDir.getAbsolutePath())
						&& !isKeptByPackageRule(pokerDir.getAbsolutePath(), null)) {
					notifyPath(pokerDir.getAbsolutePath());
					reportFolder(pokerDir, context.getResources().getString(R.string.pokercity_residual),
							context.getResources().getString(R.string.pokercity_residual), sizeOf(pokerDir));
				}
			}
		}
	}

	/**
	 * Same one-pattern, one-folder residual check as scanResidualFolders, but with a separator
	 * between root and folder and its own title.
	 */
	private void scanYodawnlaGame() {
		Integer yodawnlaGame = null;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			yodawnlaGame = CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg) ? Integer.valueOf(1) : yodawnlaGame;
		}
		if (yodawnlaGame == null) {
			for (String base : storageRoots) {
				File yodawnlaDir = new File(base + File.separator + DesCipher.decrypt(""));
				if (yodawnlaDir.exists() && yodawnlaDir.isDirectory() && !isEmptyDir(yodawnlaDir.getAbsolutePath())
						&& !isKeptByPackageRule(yodawnlaDir.getAbsolutePath(), null)) {
					notifyPath(yodawnlaDir.getAbsolutePath());
					reportFolder(yodawnlaDir, context.getResources().getString(R.string.yodawnla_game_cache),
							context.getResources().getString(R.string.yodawnla_game_cache), sizeOf(yodawnlaDir));
				}
			}
		}
	}

	/**
	 * Same shape as the check above, with its own pattern, folder and title.
	 */
	private void scanGameloft() {
		Integer gameloftGame = null;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			gameloftGame = CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg) ? Integer.valueOf(1) : gameloftGame;
		}
		if (gameloftGame == null) {
			for (String base : storageRoots) {
				File gameloftDir = new File(base + File.separator + DesCipher.decrypt(""));
				if (gameloftDir.exists() && gameloftDir.isDirectory() && !isEmptyDir(gameloftDir.getAbsolutePath())
						&& !isKeptByPackageRule(gameloftDir.getAbsolutePath(), null)) {
					notifyPath(gameloftDir.getAbsolutePath());
					reportFolder(gameloftDir, context.getResources().getString(R.string.gameloft_game_cache),
							context.getResources().getString(R.string.gameloft_game_cache), sizeOf(gameloftDir));
				}
			}
		}
	}

	/**
	 * True when any installed package matches the decoded pattern. scanCleanRules reports a fixed
	 * cache folder only when this is false.
	 */
	private boolean hasMatchingPackage() {
		boolean matched = false;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			matched = CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg) ? true : matched;
		}
		return matched;
	}

	/**
	 * Combines three signals: an exact installed package name, a pattern match, and a match on
	 * either of two further patterns. With no match on the two patterns, the second family's
	 * folder is reported. For the first family, when neither the exact name nor its pattern is
	 * found, two folders are reported; when only the exact name is installed, one other folder is
	 * reported; when the pattern matches, nothing is reported.
	 */
	private void scanAuraAndTuomi() {
		Integer auraGame;
		if (installedPackages.containsKey(DesCipher.decrypt(""))) {
			auraGame = 1;
		} else {
			auraGame = null;
		}
		Integer auraMatched = null;
		Integer tuomiGame = null;
		for (String installPkg : (Set<String>) installedPackages.keySet()) {
			auraMatched = CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg) ? Integer.valueOf(1) : auraMatched;
			tuomiGame = !CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg)
					&& !CacheCleaner.findPattern(DesCipher.decrypt(""), installPkg) ? tuomiGame : Integer.valueOf(1);
		}
		if (tuomiGame == null) {
			for (String base : storageRoots) {
				File tuomiDir = new File(base + DesCipher.decrypt(""));
				if (tuomiDir.exists() && tuomiDir.isDirectory() && !isEmptyDir(tuomiDir.getAbsolutePath())
						&& !isKeptByPackageRule(tuomiDir.getAbsolutePath(), null)) {
					notifyPath(tuomiDir.getAbsolutePath());
					reportFolder(tuomiDir, context.getResources().getString(R.string.tuomi_game),
							context.getResources().getString(R.string.tuomi_game), sizeOf(tuomiDir));
				}
			}
		}
		if (auraGame == null && auraMatched == null) {
			for (String base : storageRoots) {
				String temp1Dir = base + DesCipher.decrypt("");
				String temp2Dir = base + DesCipher.decrypt("");
				File temp1 = new File(temp1Dir);
				if (temp1.exists() && temp1.isDirectory() && !isEmptyDir(temp1.getAbsolutePath())
						&& !isKeptByPackageRule(temp1.getAbsolutePath(), null)) {
					notifyPath(temp1.getAbsolutePath());
					reportFolder(temp1, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), sizeOf(temp1));
				}
				File temp2 = new File(temp2Dir);
				if (temp2.exists() && temp2.isDirectory() && !isEmptyDir(temp2.getAbsolutePath())
						&& !isKeptByPackageRule(temp2.getAbsolutePath(), null)) {
					notifyPath(temp2.getAbsolutePath());
					reportFolder(temp2, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), sizeOf(temp2));
				}
			}
		} else if (auraGame != null && auraMatched == null) {
			for (String base : storageRoots) {
				File auraDir = new File(base + DesCipher.decrypt(""));
				if (auraDir.exists() && auraDir.isDirectory() && !isEmptyDir(auraDir.getAbsolutePath())
						&& !isKeptByPackageRule(auraDir.getAbsolutePath(), null)) {
					notifyPath(auraDir.getAbsolutePath());
					reportFolder(auraDir, context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), sizeOf(auraDir));
				}
			}
		}
	}

	/**
	 * Counts installed packages matching either of two patterns and, separately, a third pattern.
	 * With no match for the pair, it reports one fixed folder and every non-empty subfolder of a
	 * data folder whose prefixed name is not installed. With no match for the third pattern, it
	 * reports subfolders of another fixed folder whose names match a pattern. Any exception,
	 * including a null listing of the data folder, ends the method without reporting the rest.
	 */
	private void scanQqGame() {
		try {
			Iterator pkgItr = installedPackages.keySet().iterator();
			int qqGameCount = 0;
			int mobisystemsCount = 0;
			while (pkgItr.hasNext()) {
				String pkg = (String) pkgItr.next();
				if (CacheCleaner.findPattern(DesCipher.decrypt(""), pkg) || CacheCleaner.findPattern(DesCipher.decrypt(""), pkg)) {
					qqGameCount++;
				}
				mobisystemsCount = CacheCleaner.findPattern(DesCipher.decrypt(""), pkg) ? mobisystemsCount + 1 : mobisystemsCount;
			}
			if (qqGameCount == 0) {
				for (String root : storageRoots) {
					File file = new File(root + File.separator + DesCipher.decrypt(""));
					if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !isKeptByPackageRule(file.getAbsolutePath(), null)) {
						notifyPath(file.getAbsolutePath());
						reportFolder(file, context.getResources().getString(R.string.qq_game_residual),
								context.getResources().getString(R.string.qq_game_residual), sizeOf(file));
					}
					File dataFile = new File(root + File.separator + DesCipher.decrypt(""));
					if (dataFile.exists() && dataFile.isDirectory()) {
						for (File subFile : dataFile.listFiles()) {
							if (subFile != null && subFile.isDirectory()
									&& !installedPackages.keySet().contains(DesCipher.decrypt("") + subFile.getName())
									&& !isEmptyDir(subFile.getAbsolutePath()) && !isKeptByPackageRule(subFile.getAbsolutePath(), null)) {
								notifyPath(subFile.getAbsolutePath());
								reportFolder(subFile, context.getResources().getString(R.string.qq_game_residual),
										context.getResources().getString(R.string.qq_game_residual), sizeOf(subFile));
							}
						}
					}
				}
			}
			if (mobisystemsCount == 0) {
				for (String root : storageRoots) {
					File file = new File(root + DesCipher.decrypt(""));
					if (file.exists() && file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
							&& !isKeptByPackageRule(file.getAbsolutePath(), null)) {
						File[] subFiles = file.listFiles();
						if (subFiles != null && subFiles.length > 0) {
							for (File subFile : subFiles) {
								if (subFile != null && subFile.exists() && subFile.isDirectory()
										&& !isEmptyDir(subFile.getAbsolutePath()) && !isKeptByPackageRule(subFile.getAbsolutePath(), null)
										&& CacheCleaner.findPattern(DesCipher.decrypt(""), subFile.getName())) {
									notifyPath(subFile.getAbsolutePath());
									reportFolder(subFile, context.getResources().getString(R.string.mobisystems_residual_files),
											context.getResources().getString(R.string.mobisystems_residual_files), sizeOf(subFile));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// Number of path segments below the storage root
	protected final int pathDepth(File file) {
		// Strips the first storage root found and counts what remains after splitting on the
		// separator. For root "/sdcard" and path "/sdcard/a/b", the rest "/a/b" splits into "",
		// "a" and "b", giving 3; the root alone gives 1, and a missing file gives 0.
		try {
			if (file != null && file.exists()) {
				String path = file.getAbsolutePath();
				if (storageRoots != null) {
					for (String storageRoot : storageRoots) {
						if (path.indexOf(storageRoot) != -1) {
							path = path.substring(storageRoot.length());
							break;
						}
					}
				}
				String[] segments = path.split(File.separator);
				return segments != null ? segments.length : 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * IndexHolder(2) marks the end of CheckTask, with the same newest-instance and not-cancelled
	 * rule.
	 */
	public final void postCheckDone() {
		if (instanceId == instanceCounter && !cancelled) {
			EventBus.getDefault().post(new IndexHolder(2));
		}
	}

	/**
	 * Expands a rule path containing a decoded marker into concrete folders. The part before the
	 * marker is listed under each root, each entry is tested against a regex built from the
	 * leading segments, and matching entries fill the marker segment to form the resolved path.
	 * Each resolved path that exists becomes a cache item, preselected when rule.size is 1,
	 * labelled from the rule name or the app label, with the rule path in extraText.
	 */
	protected final void scanPackageRule(AppDetail rule) {
		if (!cancelled && rule.path.indexOf(DesCipher.decrypt("")) != -1) {
			String prefix = rule.path.substring(0, rule.path.indexOf(DesCipher.decrypt("")));
			String[] tokens = rule.path.split(DesCipher.decrypt(""));
			if (tokens != null) {
				for (String root : storageRoots) {
					if (cancelled) {
						return;
					}
					String fullPath = root + prefix;
					File file = new File(fullPath);
					if (!file.exists()) {
						continue;
					}
					File[] candidates = file.listFiles();
					if (candidates == null || candidates.length == 0) {
						continue;
					}
					for (File entry : candidates) {
						if (cancelled) {
							return;
						}
						if (entry == null || !entry.exists()) {
							continue;
						}
						String absPath = pathHelper.stripPrefixes(storageRoots, entry.getAbsolutePath());
						StringBuilder pattern = new StringBuilder();
						// The regex joins the non-empty segments with a decoded separator, up to
						// and including the first segment that starts with the marker, so only the
						// path down to that segment has to match.
						for (int t = 0; t < tokens.length; t++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(tokens[t])) {
								pattern.append(DesCipher.decrypt("") + tokens[t]);
							}
							if (tokens[t].startsWith(DesCipher.decrypt(""))) {
								break;
							}
						}
						if (!Pattern.compile(pattern.toString().replace(DesCipher.decrypt(""), "")).matcher(absPath).find()) {
							continue;
						}
						StringBuilder result = new StringBuilder();
						String[] parts = new String[tokens.length];
						// Each marker segment is replaced by the entry's own name and the other
						// segments are kept, so the resolved path differs from the rule only where
						// the marker stood.
						for (int t = 0; t < tokens.length; t++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(tokens[t]) && tokens[t].startsWith(DesCipher.decrypt(""))) {
								parts[t] = entry.getName();
							} else {
								parts[t] = tokens[t];
							}
						}
						for (String part : parts) {
							if (!TextUtils.isEmpty(part)) {
								result.append(DesCipher.decrypt("") + part);
							}
						}
						File resolved = new File(root + result.toString());
						if (!resolved.exists()) {
							continue;
						}
						String appName = rule.name;
						String packageName = rule.packageName;
						String description = rule.description;
						String path = rule.path;
						Integer selected;
						if (1 == rule.size) {
							selected = 1;
						} else {
							selected = null;
						}
						if (TextUtils.isEmpty(appName)) {
							appName = AppInfoUtil.getAppLabel(context, packageName);
							if (TextUtils.isEmpty(appName)) {
								appName = DesCipher.decrypt("");
							}
						}
						JunkItem junk = new JunkItem(2, null, 0L, packageName, selected != null ? 2 : 1, selected != null, description,
								AppInfoUtil.stripControlChars(appName).replaceAll("", "") + context.getString(R.string.junk_suffix),
								resolved.getAbsolutePath(), null);
						junk.category = 0;
						junk.extraText = path;
						junk.expandable = true;
						long size = junk.size = sizeOf(resolved);
						// As in addCacheItem, a directory without entries and a file of size zero
						// are not posted.
						if (resolved.isDirectory()) {
							try {
								File[] files = resolved.listFiles();
								if (files != null && files.length > 0) {
									postItem(junk);
								}
							} catch (OutOfMemoryError e) {
							}
						} else if (size > 0L) {
							postItem(junk);
						}
					}
				}
			}
		}
	}

	/**
	 * Same expansion as scanPackageRule, used for apps that are no longer installed. Each resolved
	 * path that exists is reported as a residual folder with the given key and label instead of as
	 * a cache item. A memory error while expanding one root skips the rest of that root.
	 */
	protected final void scanPackageRuleWith(AppDetail rule, String key, String label) {
		if (!cancelled && rule.path.indexOf(DesCipher.decrypt("")) != -1) {
			String initial = rule.path.substring(0, rule.path.indexOf(DesCipher.decrypt("")));
			String[] tokens = rule.path.split(DesCipher.decrypt(""));
			if (tokens != null) {
				for (String base : storageRoots) {
					if (cancelled) {
						return;
					}
					String fullPath = base + initial;
					File file = new File(fullPath);
					if (!file.exists()) {
						continue;
					}
					try {
						File[] candidates = file.listFiles();
						if (candidates != null && candidates.length != 0) {
							for (File entry : candidates) {
								if (cancelled) {
									return;
								}
								if (entry == null || !entry.exists()) {
									continue;
								}
								String absPath = pathHelper.stripPrefixes(storageRoots, entry.getAbsolutePath());
								StringBuilder pattern = new StringBuilder();
								for (int t = 0; t < tokens.length; t++) {
									if (cancelled) {
										return;
									}
									if (!TextUtils.isEmpty(tokens[t])) {
										pattern.append(DesCipher.decrypt("") + tokens[t]);
									}
									if (tokens[t].startsWith(DesCipher.decrypt(""))) {
										break;
									}
								}
								if (!Pattern.compile(pattern.toString().replace(DesCipher.decrypt(""), "")).matcher(absPath).find()) {
									continue;
								}
								StringBuilder result = new StringBuilder();
								String[] parts = new String[tokens.length];
								for (int t = 0; t < tokens.length; t++) {
									if (cancelled) {
										return;
									}
									if (!TextUtils.isEmpty(tokens[t]) && tokens[t].startsWith(DesCipher.decrypt(""))) {
										parts[t] = entry.getName();
									} else {
										parts[t] = tokens[t];
									}
								}
								for (String part : parts) {
									if (!TextUtils.isEmpty(part)) {
										result.append(DesCipher.decrypt("") + part);
									}
								}
								File resolved = new File(base + result.toString());
								if (resolved.exists()) {
									reportFolder(resolved, key, label, sizeOf(resolved));
								}
							}
							continue;
						}
						continue;
					} catch (OutOfMemoryError e) {
					}
				}
			}
		}
	}

	// Queries the package size through the hidden PackageManager method
	protected final void queryPackageSize(String pkg) {
		if (pkg != null) {
			try {
				// From API 17 the hidden method also takes a user id, obtained by dividing the
				// process uid by 100000, the platform's per-user uid range; uid 1010123 gives user
				// 10.
				if (Build.VERSION.SDK_INT >= 17) {
					packageManager.getClass()
							.getDeclaredMethod(DesCipher.decrypt(""), String.class, int.class, IPackageStatsObserver.class)
							.invoke(packageManager, pkg, android.os.Process.myUid() / 100000,
									new PackageSizeObserver(this, pkg, runningProcesses));
				} else {
					packageManager.getClass()
							.getDeclaredMethod(DesCipher.decrypt(""), String.class, IPackageStatsObserver.class)
							.invoke(packageManager, pkg, new PackageSizeObserver(this, pkg, runningProcesses));
				}
			} catch (Exception e) {
				// A reflection failure sets sizeReady, so SizeTask stops waiting instead of
				// running into its 30 s limit.
				sizeReady = true;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lists the per-app data folders under each root, where entry names are package names, and
	 * checks a fixed set of decoded subfolder names for each entry. For an installed package a
	 * subfolder becomes a preselected cache item with a per-subfolder label. For a package that is
	 * not installed it joins the unowned group reported at the end. It is synchronized with
	 * scanCleanRules because both replace foundPaths, and a memory error abandons the rest of that
	 * root.
	 */
	protected final synchronized void scanCacheFolders() {
		Set unityFolders = new HashSet<>();
		Set systemFolders = new HashSet<>();
		for (String rootDir : storageRoots) {
			String baseDir = rootDir + File.separator + DesCipher.decrypt("");
			File dir = new File(baseDir);
			if (dir.exists()) {
				try {
					File[] listDir = dir.listFiles();
					if (listDir != null && listDir.length != 0) {
						for (File activeFile : listDir) {
							if (cancelled) {
								return;
							}
							if (activeFile == null || !activeFile.exists()) {
								continue;
							}
							String fileName = activeFile.getName();
							if (TextUtils.isEmpty(fileName)) {
								continue;
							}
							// A true result means the entry was reported as a whole, so its
							// subfolders are not examined.
							if (reportMatchedFolder(fileName, baseDir, DesCipher.decrypt(""),
									context.getString(R.string.tencent_game_cache),
									context.getString(R.string.tencent_game_residual))) {
								continue;
							}
							if (reportMatchedFolder(fileName, baseDir, DesCipher.decrypt(""),
									context.getString(R.string.tencent_game_cache),
									context.getString(R.string.qq_game_residual))) {
								continue;
							}
							File accurateFile;
							// Entries matching this pattern whose package is absent are collected
							// whole into a fresh foundPaths and reported as one rule folder; the
							// subfolder probes below still run for the same entry.
							if (CacheCleaner.findPattern(DesCipher.decrypt(""), fileName) && !isKnownPackage(fileName)) {
								accurateFile = new File(baseDir + File.separator + fileName);
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)
										&& !isEmptyDir(accurateFile.getAbsolutePath())) {
									foundPaths = new HashSet<>();
									notifyPath(fileName);
									collectAll(accurateFile);
									reportRuleFolder(foundPaths, accurateFile,
											new JunkSelection(accurateFile.getAbsolutePath(),
													context.getString(R.string.useless_game_cache)));
								}
							}
							// Stays true while every cache folder found so far is empty
							boolean allEmpty = true;
							// Each probed subfolder that exists and is not kept is reported
							// whether empty or not; emptiness only feeds allEmpty.
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.image_cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.video_cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.image_cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (!isEmptyDir(accurateFile.getAbsolutePath())) {
									allEmpty = false;
								}
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							// Only when every probe above found nothing or only empty folders, and
							// no package rule points at a large folder, is one more subfolder
							// considered. Above API 22 an installed app's folder joins the system
							// cache group unless CacheCleaner lists the name as an external junk
							// folder. At API 22 and below, installed apps' folders are left alone.
							if (allEmpty && lacksLargeRuleFolder(fileName,
									DesCipher.decrypt("") + File.separator + fileName + DesCipher.decrypt(""), rootDir)) {
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (Build.VERSION.SDK_INT > 22) {
										if (!isKnownPackage(fileName)) {
											unityFolders.add(accurateFile.getAbsolutePath());
										} else if (!CacheCleaner.getExternalJunkDirs().contains(fileName)) {
											systemFolders.add(accurateFile.getAbsolutePath());
										}
									} else if (!isKnownPackage(fileName)) {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
							}
							// A non-empty subfolder, probed for names on CacheCleaner's pattern
							// list, sets hasData and skips the whole following group of probes.
							boolean hasData = false;
							if (CacheCleaner.matchesAnyPattern(fileName)) {
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (!isEmptyDir(accurateFile.getAbsolutePath())) {
										hasData = true;
									}
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
							}
							if (!hasData) {
								if (CacheCleaner.findPattern(DesCipher.decrypt(""), fileName)) {
									accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
									if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
										if (isKnownPackage(fileName)) {
											addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
										} else {
											unityFolders.add(accurateFile.getAbsolutePath());
										}
									}
									accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
									if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
										if (isKnownPackage(fileName)) {
											addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
										} else {
											unityFolders.add(accurateFile.getAbsolutePath());
										}
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.game_cache), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists()) {
									if (fileName != null) {
										try {
											fileName.equalsIgnoreCase(context.getPackageName());
										} catch (Exception e) {
										}
									}
									if (!isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
										if (isKnownPackage(fileName)) {
											addCacheItem(accurateFile, "", fileName, context.getString(R.string.image_cache_name), true);
										} else {
											unityFolders.add(accurateFile.getAbsolutePath());
										}
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.mi_log_cache), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								// Within the group, a non-empty folder found here sets hasData and
								// skips the two probes after it.
								if (CacheCleaner.matchesJunkPattern(fileName)) {
									accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
									if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
										if (!isEmptyDir(accurateFile.getAbsolutePath())) {
											hasData = true;
										}
										if (isKnownPackage(fileName)) {
											addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
										} else {
											unityFolders.add(accurateFile.getAbsolutePath());
										}
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !hasData && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
								accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
								if (accurateFile.exists() && !hasData && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
									if (isKnownPackage(fileName)) {
										addCacheItem(accurateFile, "", fileName, context.getString(R.string.image_cache_name), true);
									} else {
										unityFolders.add(accurateFile.getAbsolutePath());
									}
								}
							}
							// The last two probes run for every entry, whatever the earlier flags
							// say.
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.test_data_cache), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
							accurateFile = new File(baseDir + File.separator + fileName + DesCipher.decrypt(""));
							if (accurateFile.exists() && !isKeptByPackageRule(accurateFile.getAbsolutePath(), null)) {
								if (isKnownPackage(fileName)) {
									addCacheItem(accurateFile, "", fileName, context.getString(R.string.debug_cache), true);
								} else {
									unityFolders.add(accurateFile.getAbsolutePath());
								}
							}
						}
					}
				} catch (OutOfMemoryError e) {
				}
			}
		}
		// The grouped reports are posted once per call, after all roots, so folders from every
		// root share one item.
		if (unityFolders.size() > 0) {
			reportUnity3dFolders(unityFolders);
		}
		// canClearSystemCache returns false, so this group is posted whenever it has entries.
		if (systemFolders.size() > 0 && !canClearSystemCache(context)) {
			reportSystemCache(systemFolders);
		}
	}

	// Walks the tree for up to 30 seconds, collecting empty folders, log files and temp files
	protected final void scanFileTree(File dirFile) {
		if (!cancelled && System.currentTimeMillis() - scanStartTime <= 30000L && dirFile != null && dirFile.exists()) {
			if (dirFile.isDirectory()) {
				// Directories whose path contains a decoded name, or whose depth is 0 or above 6,
				// are skipped. A directory with children is descended and never recorded itself.
				// One with no children, or an unreadable one, is recorded as empty unless its path
				// contains a skipped keyword, is kept, or contains another decoded name.
				if (!dirFile.getPath().contains(DesCipher.decrypt("")) && pathDepth(dirFile) != 0 && pathDepth(dirFile) <= 6) {
					File[] dirFiles = null;
					try {
						dirFiles = dirFile.listFiles();
					} catch (OutOfMemoryError e) {
					}
					try {
						if (dirFiles != null && dirFiles.length != 0) {
							for (File child : dirFiles) {
								if (cancelled || System.currentTimeMillis() - scanStartTime > 30000L) {
									return;
								}
								try {
									if (child != null && child.exists()
											&& !child.getName().equals(DesCipher.decrypt(""))
											&& !child.getName().equals(DesCipher.decrypt(""))) {
										scanFileTree(child);
									}
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
							}
							return;
						}
					} catch (OutOfMemoryError e) {
						return;
					}
					for (String keyword : StringListProvider.getSkippedDirKeywords()) {
						if (dirFile.getAbsolutePath().toLowerCase().contains(keyword.toLowerCase())) {
							return;
						}
					}
					if (!isKeptByPackageRule(dirFile.getAbsolutePath(), null)
							&& dirFile.getAbsolutePath().toLowerCase().indexOf(DesCipher.decrypt("")) == -1) {
						notifyPath(dirFile.getAbsolutePath());
						emptyDirs.add(dirFile.getAbsolutePath());
					}
				}
			} else if (dirFile.getAbsolutePath().endsWith(DesCipher.decrypt(""))) {
				String path = dirFile.getAbsolutePath();
				List paths = new ArrayList<>();
				paths.add(DesCipher.decrypt(""));
				Iterator iterator = paths.iterator();
				while (iterator.hasNext() && !path.contains((String) iterator.next())) {
				}
				logFiles.add(dirFile.getAbsolutePath());
			} else if (dirFile.getAbsolutePath().endsWith(DesCipher.decrypt(""))
					|| dirFile.getAbsolutePath().endsWith(DesCipher.decrypt(""))) {
				tempFiles.add(dirFile.getAbsolutePath());
			}
		}
	}

	/**
	 * MainTask's rule pass. First each clean rule path under each root is collected and reported
	 * as a rule folder. Then come custom records, fixed residual checks, and finally entries of
	 * two data folders that match a decoded pattern and whose package is not installed. Exceptions
	 * from custom records and fixed checks are swallowed so later steps still run.
	 */
	protected final synchronized void scanCleanRules() {
		for (String rulePath : cleanRules.keySet()) {
			if (cancelled) {
				return;
			}
			for (String root : storageRoots) {
				String fullPath = root + rulePath;
				if (!isKeptByPackageRule(fullPath, null)) {
					File file = new File(fullPath);
					if (file.exists()) {
						foundPaths = new HashSet<>();
						notifyPath(fullPath);
						// Expanded rules keep only suffix-matching files and empty folders,
						// through collectFiles; others keep every path in the tree, through
						// collectAll.
						if (cleanRules.get(rulePath).expanded) {
							collectFiles(file);
						} else {
							collectAll(file);
						}
						reportRuleFolder(foundPaths, file, cleanRules.get(rulePath));
					}
				}
			}
		}
		try {
			scanCustomRules();
		} catch (Exception e) {
		}
		if (!hasMatchingPackage()) {
			for (String root : storageRoots) {
				File file = new File(root + File.separator + DesCipher.decrypt(""));
				if (file.exists() && !isEmptyDir(file.getAbsolutePath()) && !isKeptByPackageRule(file.getAbsolutePath(), null)) {
					notifyPath(file.getAbsolutePath());
					long size = sizeOf(file);
					reportFolder(file, context.getResources().getString(R.string.icloud_zone_cache),
							context.getResources().getString(R.string.icloud_zone_cache), size);
				}
			}
		}
		try {
			scanDegooGame();
			scanGameResiduals();
			scanPokerCity();
			scanGameloft();
			scanYodawnlaGame();
			scanPackageFolder(DesCipher.decrypt(""), DesCipher.decrypt(""),
					context.getResources().getString(R.string.weplay_game_cache));
			scanAuraAndTuomi();
			scanResidualFolders(DesCipher.decrypt(""), DesCipher.decrypt(""),
					context.getResources().getString(R.string.glu_gwallet_residual));
			scanResidualFolders(DesCipher.decrypt(""), DesCipher.decrypt(""),
					context.getResources().getString(R.string.tuyoo_game_residual));
			scanQqGame();
		} catch (Exception e) {
		}
		// The second folder is examined only inside the branch where the first folder exists and
		// has entries, so for a root where the first is missing or empty the second is not
		// scanned.
		for (String root : storageRoots) {
			String baseDir = root + File.separator + DesCipher.decrypt("");
			File dir = new File(baseDir);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null && files.length != 0) {
					for (File child : files) {
						if (cancelled) {
							return;
						}
						if (child == null || !child.exists()) {
							continue;
						}
						String name = child.getName();
						if (!TextUtils.isEmpty(name) && CacheCleaner.findPattern(DesCipher.decrypt(""), name)) {
							if (isKnownPackage(name)) {
								continue;
							}
							File folder = new File(baseDir + File.separator + name);
							if (folder.exists() && !isKeptByPackageRule(folder.getAbsolutePath(), null) && !isEmptyDir(folder.getAbsolutePath())) {
								foundPaths = new HashSet<>();
								notifyPath(name);
								collectAll(folder);
								reportRuleFolder(foundPaths, folder,
										new JunkSelection(folder.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
							}
						}
					}
					String secondDir = root + File.separator + DesCipher.decrypt("");
					File second = new File(secondDir);
					if (second.exists()) {
						File[] secondFiles = second.listFiles();
						if (secondFiles != null && secondFiles.length != 0) {
							for (File child : secondFiles) {
								if (cancelled) {
									return;
								}
								if (child == null || !child.exists()) {
									continue;
								}
								String name = child.getName();
								if (!TextUtils.isEmpty(name) && CacheCleaner.findPattern(DesCipher.decrypt(""), name)) {
									if (isKnownPackage(name)) {
										continue;
									}
									File folder = new File(secondDir + File.separator + name);
									if (folder.exists() && !isKeptByPackageRule(folder.getAbsolutePath(), null)
											&& !isEmptyDir(folder.getAbsolutePath())) {
										foundPaths = new HashSet<>();
										notifyPath(name);
										collectAll(folder);
										reportRuleFolder(foundPaths, folder,
												new JunkSelection(folder.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * CheckTask's pass over package rules of installed apps. A rule with count 0 is a literal path
	 * reported through addCacheItem, preselected when rule.size is 1; other rules are expanded by
	 * scanPackageRule. A rule is skipped when its path is kept under any root, or, for expanded
	 * rules, when one of the package's patterns also covers a whitelisted path.
	 */
	protected final void scanRuleSizes() {
		for (String key : (Set<String>) installedPackages.keySet()) {
			if (cancelled) {
				break;
			}
			if (!TextUtils.isEmpty(key)) {
				String pkg = key.trim();
				if (installedPackages.get(pkg) != null && packageRules.containsKey(pkg)) {
					for (AppDetail rule : packageRules.get(pkg)) {
						Integer kept = null;
						for (String root : storageRoots) {
							if (isKeptByPackageRule(root + rule.path, null)) {
								kept = 1;
								break;
							}
						}
						if (kept == null) {
							if (rule.count == 0) {
								notifyPath(rule.path);
								for (String root : storageRoots) {
									File dir = new File(root + rule.path);
									if (dir.exists()) {
										addCacheItem(dir, AppInfoUtil.getAppLabel(context, rule.packageName), rule.packageName,
												rule.description, 1 == rule.size);
									}
								}
								continue;
							}
							Integer whitelisted = null;
							for (String root : storageRoots) {
								if (isKeptByPackageRule(root + rule.path, packageRules.get(pkg))) {
									whitelisted = 1;
									break;
								}
							}
							if (whitelisted == null) {
								try {
									scanPackageRule(rule);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Starts the 30 s clock, clears the three result sets, and walks each distinct root, the
	 * primary external storage plus the given roots, with scanFileTree. A root with no entries is
	 * itself recorded as empty. Afterwards each non-empty set is posted as one grouped item.
	 */
	protected final void scanExternalStorage() {
		scanStartTime = System.currentTimeMillis();
		emptyDirs.clear();
		logFiles.clear();
		tempFiles.clear();
		Set rootPaths = new HashSet<>();
		rootPaths.add(Environment.getExternalStorageDirectory().getPath());
		if (storageRoots != null) {
			for (String root : storageRoots) {
				rootPaths.add(root);
			}
		}
		for (String rootPath : (Set<String>) rootPaths) {
			if (cancelled) {
				return;
			}
			if (!TextUtils.isEmpty(rootPath) && !isKeptByPackageRule(rootPath, null)
					&& rootPath.toLowerCase().indexOf(DesCipher.decrypt("")) == -1) {
				File scanRoot = new File(rootPath);
				if (scanRoot.exists() && scanRoot.isDirectory() && !scanRoot.getPath().contains(DesCipher.decrypt(""))) {
					try {
						if (scanRoot.listFiles() != null && scanRoot.listFiles().length != 0) {
							scanFileTree(scanRoot);
							continue;
						}
						notifyPath(rootPath);
						emptyDirs.add(rootPath);
					} catch (OutOfMemoryError e) {
					}
				}
			}
		}
		if (emptyDirs.size() > 0) {
			reportEmptyFolders(emptyDirs);
		}
		if (logFiles.size() > 0) {
			reportLogFiles(logFiles);
		}
		if (tempFiles.size() > 0) {
			reportTempFiles(tempFiles);
		}
	}

	/**
	 * Resets the flags and starts only the threads whose phase JunkCActivity has not marked done.
	 * The threads run concurrently, and each posts its own IndexHolder when finished: 5 for sizes,
	 * 4 for MainTask, 3 for ScanTask and 2 for CheckTask.
	 */
	public final void start() {
		cancelled = false;
		finished = false;
		if (!JunkCActivity.memoryDone) {
			sizeThread.start();
		}
		if (!JunkCActivity.residualDone) {
			scanThread.start();
		}
		if (!JunkCActivity.apkDone) {
			rulesThread.start();
		}
		if (!JunkCActivity.cacheDone) {
			checkThread.start();
		}
	}

	/**
	 * Stops the loops through the volatile flag and releases SizeTask's wait. It also posts every
	 * phase's completion index plus the cancel and count events, so listeners end as if all phases
	 * finished. Posts from the still-running threads stay silent because cancelled is now set.
	 */
	public final void cancel() {
		cancelled = true;
		sizeReady = true;
		EventBus.getDefault().post(new IndexHolder(5));
		EventBus.getDefault().post(new IndexHolder(3));
		EventBus.getDefault().post(new IndexHolder(4));
		EventBus.getDefault().post(new IndexHolder(2));
		EventBus.getDefault().post(new ScanCancelledEvent());
		EventBus.getDefault().post(new CountHolder(2));
	}

	@Override
	public String toString() {
		// Joins the main collection sizes and size counters with decoded labels; runningProcesses
		// is printed whole and is null until SizeTask has run.
		return DesCipher.decrypt("") + runningProcesses + DesCipher.decrypt("") + packageRules.size()
				+ DesCipher.decrypt("") + tagRules.size() + DesCipher.decrypt("") + whitelistPaths.size()
				+ DesCipher.decrypt("") + storageRoots.size() + DesCipher.decrypt("") + installedPackages.size()
				+ DesCipher.decrypt("") + totalBytes + DesCipher.decrypt("")
				+ measuredCount + DesCipher.decrypt("") + selectedPaths.size() + DesCipher.decrypt("")
				+ cleanRules.size() + DesCipher.decrypt("");
	}

	/**
	 * Runs recorded-app and tag rules, then the per-app data folder scan, then the timed tree
	 * walk, and finally posts IndexHolder(3). A JSON error only skips the first step.
	 */
	private final class ScanTask implements Runnable {
		@Override
		public final void run() {
			try {
				loadRemoteRules(JunkScanner.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			scanCacheFolders();
			try {
				// scanExternalStorage clears these sets, so they must be created first.
				emptyDirs = new HashSet<>();
				logFiles = new HashSet<>();
				tempFiles = new HashSet<>();
				scanExternalStorage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			postRulesDone(JunkScanner.this);
		}
	}

	private final class CheckTask implements Runnable {
		@Override
		public final void run() {
			// Installed-app package rules, followed by IndexHolder(2).
			scanRuleSizes();
			postCheckDone();
		}
	}

	private final class SizeTask implements Runnable {
		@Override
		public final void run() {
			// The list is created before measureSizes, so every PackageSizeObserver receives the
			// same list that reportTotal later sorts.
			runningProcesses = Collections.synchronizedList(new ArrayList<>());
			measureSizes(JunkScanner.this);
			// Waits up to 30 seconds for the package size callbacks
			while (measuredCount < installedPackages.size() && !sizeReady
					&& System.currentTimeMillis() - sizeStartTime <= 30000L) {
				try {
					Thread.sleep(50L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// finished keeps the total item and IndexHolder(5) from being posted twice. After a
			// timeout the total reached so far is reported.
			if (!finished) {
				finished = true;
				sizeReady = true;
				reportTotal(JunkScanner.this, totalBytes);
				if (instanceId == JunkScanner.instanceCounter && !cancelled) {
					EventBus.getDefault().post(new IndexHolder(5));
				}
			}
		}
	}

	private final class MainTask implements Runnable {
		@Override
		public final void run() {
			// File-suffix pass, clean rules with fixed residual checks, the folder table and the
			// thumbnails check run in sequence, then IndexHolder(4) is posted.
			scanJunkDirs(JunkScanner.this);
			scanCleanRules();
			scanKnownApps(JunkScanner.this);
			scanThumbnails(JunkScanner.this);
			postScanDone(JunkScanner.this);
		}
	}
}
