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
    public static void clearCacheAsync(Context context) {
        Thread thread = new Thread(new CacheCleaner().new ClearCacheTask(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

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


    public static boolean isExcluded(Context context, String str, final List<String> excludes, final boolean something) {
        if (!something) {
            if (str.toLowerCase().contains(DesCipher.decrypt(""))) {
                return true;
            }
            if(excludes.size() == 0) {
                return false;
            }
        }

        Iterator<String> iterator = excludes.iterator();
        while (iterator.hasNext()) {
            if (str.equals(iterator.next())) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesJunkPattern(String str) {
        for (String compile : getJunkPatterns()) {
            Pattern compile2 = Pattern.compile(compile);
            Matcher matcher = compile2.matcher(str);
            if (matcher.find()) {
                return true;
            }
        }

        return false;
    }

    // True when the segments of str are a strict leading part of the segments of str2.
    public static boolean isAncestorPath(String str, String str2) {
        boolean result = false;
        String[] split = str2.split(DesCipher.decrypt(""));
        String[] split2 = str.split(DesCipher.decrypt(""));
        if (!(split == null || split2 == null || split.length == 0 || split2.length == 0)) {
            List<String> arrayList = new ArrayList<>();
            for (String trim : split) {
                if (!TextUtils.isEmpty(trim)) {
                    arrayList.add(trim.trim());
                }
            }
            List<String> arrayList2 = new ArrayList<>();
            for (String trim2 : split2) {
                if (!TextUtils.isEmpty(trim2)) {
                    arrayList2.add(trim2.trim());
                }
            }

            if (arrayList.size() > arrayList2.size()) {
                int i = 0;
                while (i < arrayList2.size()) {
                    if (arrayList2.get(i).equals(arrayList.get(i))) {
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

    public static List<String> getJunkPatterns() {
        List<String> regs = new ArrayList<>();
        regs.add(DesCipher.decrypt(""));
        regs.add(DesCipher.decrypt(""));
        return regs;
    }

    public static boolean containsKeyword(String str) {
        List<String> keywords = KeywordRepository.getKeywords();
        for (String lowerCase : keywords) {
            if (str.toLowerCase().contains(lowerCase)) {
                return true;
            }
        }
        return false;
    }

    public static boolean findPattern(String str, String str2) {
        return Pattern.compile(str).matcher(str2).find();
    }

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

    public static boolean matchesAnyPattern(String str) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        arrayList.add(DesCipher.decrypt(""));
        for (String compile : arrayList) {
            Pattern compile2 = Pattern.compile(compile);
            Matcher matcher = compile2.matcher(str);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    final class ClearCacheTask implements Runnable {

        final Context context;

        ClearCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            CacheCleaner.renameJunkDirs();
            PackageManager packageManager = this.context.getPackageManager();
            Class[] clsArr = {Long.TYPE, IPackageDataObserver.class};
            long j = Long.MAX_VALUE;
            try {
                // Hidden PackageManager method, looked up by reflection
                Method method = packageManager.getClass().getMethod(DesCipher.decrypt(""), clsArr);
                if (method != null) {
                    method.invoke(packageManager, Long.valueOf(j), new PackageDataObserver());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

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
