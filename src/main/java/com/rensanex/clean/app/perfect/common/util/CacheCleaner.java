/*
 * Static helpers for junk cleaning. One part is a background task that renames a set of folders on
 * external storage and then asks the PackageManager, through a method looked up by reflection, to
 * free storage. The other part is a set of checks that decide whether a path is excluded, lies
 * under another path, or has a name that hits a regex or keyword list. clearCacheAsync starts
 * ClearCacheTask on a low-priority thread. Its run renames the folders, then invokes the reflected
 * method with a PackageDataObserver whose callback repeats the same renaming pass. Every compared
 * string comes from DesCipher.decrypt, and each list is rebuilt on every call.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.junk.ignore.KeywordRepository;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CacheCleaner {
    /**
     * Returns at once and does the work on a new thread. ClearCacheTask is a non-static inner
     * class, so an outer CacheCleaner instance is created only to construct it.
     */
    public static void clearCacheAsync(Context context) {
        Thread thread = new Thread(new CacheCleaner().new ClearCacheTask(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Acts only when the external storage state equals a decrypted value. For each name from
     * getExternalJunkDirs, it builds a source path as root, a decrypted folder, the name and a
     * decrypted suffix, and renames it to a target built the same way. The result of renameTo is
     * not checked. An exception ends the remaining renames without any report.
     */
    public static void renameJunkDirs() {
        try {
            if (Environment.getExternalStorageState().equals(DesCipher.decrypt(""))) {
                File sdcard_path = Environment.getExternalStorageDirectory();
                for (String path : getExternalJunkDirs()) {
                    File file = new File(sdcard_path.getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator + path + DesCipher.decrypt(""));
                    if (file.exists() && file.isDirectory()) {
                        file.renameTo(new File(sdcard_path.getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator + path + DesCipher.decrypt("")));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * When listOnly is false, a path whose lowercase form contains a decrypted marker is excluded
     * at once, and an empty list then means not excluded. Otherwise the path is excluded only if
     * it equals a list entry exactly, with case counted. With listOnly true the marker check is
     * skipped.
     */
    public static boolean isExcluded(Context context, String path, final List<String> excludes, final boolean listOnly) {
        if (!listOnly) {
            if (path.toLowerCase().contains(DesCipher.decrypt(""))) {
                return true;
            }
            if(excludes.size() == 0) {
                return false;
            }
        }

        Iterator<String> iterator = excludes.iterator();
        while (iterator.hasNext()) {
            if (path.equals(iterator.next())) {
                return true;
            }
        }

        return false;
    }

    /**
     * find() accepts a match anywhere in the name, not just a whole-name match. The patterns are
     * compiled again on every call.
     */
    public static boolean matchesJunkPattern(String name) {
        for (String regex : getJunkPatterns()) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                return true;
            }
        }

        return false;
    }

    // True when the segments of ancestor are a strict leading part of the segments of path.
    public static boolean isAncestorPath(String ancestor, String path) {
        boolean result = false;
        String[] pathParts = path.split(DesCipher.decrypt(""));
        String[] ancestorParts = ancestor.split(DesCipher.decrypt(""));
        if (!(pathParts == null || ancestorParts == null || pathParts.length == 0 || ancestorParts.length == 0)) {
            List<String> pathSegments = new ArrayList<>();
            for (String part : pathParts) {
                if (!TextUtils.isEmpty(part)) {
                    pathSegments.add(part.trim());
                }
            }
            List<String> ancestorSegments = new ArrayList<>();
            for (String part : ancestorParts) {
                if (!TextUtils.isEmpty(part)) {
                    ancestorSegments.add(part.trim());
                }
            }

            // Splitting uses a decrypted regex, and empty pieces are dropped and the rest trimmed.
            // The path must have strictly more segments than the ancestor. Example: ancestor [a,b]
            // and path [a,b,c] gives true, path [a,b] gives false because the sizes are equal, and
            // path [a,x,c] stops at i=1 and gives false.
            if (pathSegments.size() > ancestorSegments.size()) {
                int i = 0;
                while (i < ancestorSegments.size()) {
                    if (ancestorSegments.get(i).equals(pathSegments.get(i))) {
                        i++;
                    } else {
                        return result;
                    }
                }
                return true;
            }
        }

        return result;
    }

    /**
     * Returns a new list of two decrypted regexes on each call, so callers may change it freely.
     */
    public static List<String> getJunkPatterns() {
        List<String> regs = new ArrayList<>();
        regs.add(DesCipher.decrypt(""));
        regs.add(DesCipher.decrypt(""));
        return regs;
    }

    /**
     * Only the name is lowercased and the keywords are not, so a keyword holding capitals can
     * never match. An empty keyword list gives false.
     */
    public static boolean containsKeyword(String name) {
        List<String> keywords = KeywordRepository.getKeywords();
        for (String keyword : keywords) {
            if (name.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A malformed regex throws PatternSyntaxException to the caller.
     */
    public static boolean findPattern(String regex, String text) {
        return Pattern.compile(regex).matcher(text).find();
    }

    /**
     * Sixteen decrypted folder names, in a new list on each call. Both renaming passes iterate
     * this list.
     */
    public static List<String> getExternalJunkDirs() {
        List<String> names = new ArrayList<>();
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        names.add(DesCipher.decrypt(""));
        return names;
    }

    /**
     * Uses its own seven decrypted regexes, separate from getJunkPatterns. The first partial match
     * returns true.
     */
    public static boolean matchesAnyPattern(String name) {
        List<String> patterns = new ArrayList<>();
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        patterns.add(DesCipher.decrypt(""));
        for (String regex : patterns) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the context only to reach the PackageManager in run.
     */
    final class ClearCacheTask implements Runnable {

        final Context context;

        ClearCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            // The renaming happens before the storage request, and PackageDataObserver runs the
            // same renaming again after the request.
            CacheCleaner.renameJunkDirs();
            PackageManager packageManager = this.context.getPackageManager();
            // getMethod finds only public methods whose parameter types match exactly, here a
            // primitive long followed by an IPackageDataObserver.
            Class[] paramTypes = {Long.TYPE, IPackageDataObserver.class};
            // Passed as the size argument of the reflected call; it is the largest value a long
            // can hold.
            long requestedSize = Long.MAX_VALUE;
            try {
                // Hidden PackageManager method, looked up by reflection
                Method method = packageManager.getClass().getMethod(DesCipher.decrypt(""), paramTypes);
                // getMethod throws NoSuchMethodException rather than returning null, so a missing
                // method goes to the catch block.
                if (method != null) {
                    method.invoke(packageManager, Long.valueOf(requestedSize), new PackageDataObserver());
                }
            } catch (Exception e) {
                // A failed lookup or invoke is only logged. Any renames already done stay in
                // place.
                e.printStackTrace();
            }
        }

        /**
         * A Binder stub that the system calls when the request finishes. The renaming pass runs
         * whatever values packageName and succeeded carry.
         */
        final class PackageDataObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(final String packageName, final boolean succeeded) {
                try {
                    if (Environment.getExternalStorageState().equals(DesCipher.decrypt(""))) {
                        File sdcard_path = Environment.getExternalStorageDirectory();
                        for (String path : getExternalJunkDirs()) {
                            File file = new File(sdcard_path.getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator + path + DesCipher.decrypt(""));
                            if (file.exists() && file.isDirectory()) {
                                file.renameTo(new File(sdcard_path.getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator + path + DesCipher.decrypt("")));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

}
