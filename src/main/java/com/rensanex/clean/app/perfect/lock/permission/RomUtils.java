/*
 * Probes the running device and ROM by reading Build.MANUFACTURER and the first output line of
 * shell commands. The boolean probes feed the branch order in FloatPermissionManager, and
 * getRomVersion picks the settings component in AppOpsPermissionHelper. Every probe except the two
 * manufacturer checks starts a new process on each call.
 */
package com.rensanex.clean.app.perfect.lock.permission;

import android.os.Build;
import android.text.TextUtils;

import com.DesCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom相关工具
 */
public class RomUtils {

    private static final String key = DesCipher.decrypt("");

    /**
     * 获取ROM版本号
     */
    public static double getRomVersion() {
        double romVersion;
        try {
            String version = execShellCommand(DesCipher.decrypt(""));
            // Keeps the text after the first marker. If the marker is absent, indexOf gives -1, so
            // the whole line is parsed. A null line or unparsable text falls to the 4.0 default.
            version = version.substring(version.indexOf(DesCipher.decrypt("")) + 1);
            romVersion = Double.parseDouble(version);
        } catch (Exception e) {
            e.printStackTrace();
            romVersion = 4.0;
        }
        return romVersion;
    }

    /**
     * 运行shell命令，返回输出的第一行
     */
    public static String execShellCommand(String command) {
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec(DesCipher.decrypt("") + command);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is read. readLine gives null when the command prints
            // nothing, and an IOException also yields null.
            return reader.readLine();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }


    public static boolean isManufacturerA() {
        boolean result = false;
        if (Build.MANUFACTURER.contains(DesCipher.decrypt(""))) {
            result = true;
        }
        return result;
    }

    /**
     * 命令有输出时返回true
     */
    public static boolean hasSystemProperty() {
        String result = execShellCommand(DesCipher.decrypt(""));
        return !TextUtils.isEmpty(result);
    }

    public static boolean isVendorRom() {
        String result = execShellCommand(DesCipher.decrypt(""));
        boolean hasVendorStatus = false;
        if (!TextUtils.isEmpty(result)) {
            // The first marker is matched case-sensitively and the second against the lowercased
            // output.
            if (result.contains(DesCipher.decrypt("")) || result.toLowerCase().contains(DesCipher.decrypt(""))) {
                hasVendorStatus = true;
            }
        }
        return hasVendorStatus;
    }

    public static boolean isManufacturerB() {
        if (Build.MANUFACTURER.contains(DesCipher.decrypt("")) ||
                Build.MANUFACTURER.contains(DesCipher.decrypt(""))) {
            return true;
        }
        return false;
    }
}
