/*
 * Reports memory figures in bytes: total memory from the first line of a system file, free memory
 * from ActivityManager, and one process's proportional set size from Debug.MemoryInfo.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.DesCipher;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    /**
     * Takes the second field of the file's first line and multiplies it by 1024. Any exception or
     * OutOfMemoryError leaves the result at 0.
     */
    public static long getTotalMemory() {
        long total = 0L;
        BufferedReader reader;
        try {
            String path = DesCipher.decrypt("");
            FileReader fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader, 8192);
            total = Long.parseLong(reader.readLine().split("")[1]) * 1024L;
            reader.close();
            fileReader.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return total;
    }

    /**
     * Returns ActivityManager.MemoryInfo.availMem, which is already in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(DesCipher.decrypt(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * getTotalPss is in kilobytes, so it is multiplied by 1024. An empty or null result gives 0.
     */
    public static long getProcessMemory(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(DesCipher.decrypt(""));
        Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        if (processMemoryInfo != null && processMemoryInfo.length > 0)
            return processMemoryInfo[0].getTotalPss() * 1024L;
        return 0L;
    }

}
