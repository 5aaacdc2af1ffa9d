/*
 * Finds a plausible device temperature by reading numeric text from kernel-style files, and caches
 * the file that worked. getTemperature first tries the path stored in preferences. If that yields
 * nothing, it calls scanThermalZones on two roots and then scanZoneList on a fixed list of paths.
 * Each scanner returns the first positive reading, writes its path into
 * ColdCleanApplication.temperaturePath and into preferences, and so becomes the cached source for
 * later calls. Raw readings are divided by ten until they are at most 100, because sources may
 * report in tenths or thousandths of a degree.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class BatteryTemperature {

    // Hàm helper để scan các thư mục con của một thư mục cụ thể
    private static int scanThermalZones(String rootPath, String prefix, String typeFile, String tempFile, Context context) {
        // Stays 0 unless a zone gives a positive reading, so callers treat 0 as "not found".
        int temp = 0;
        try {
            File file = new File(rootPath);
            if (!file.exists()) return 0;

            // A null listing makes Arrays.sort throw, and the catch below then returns 0. Sorting
            // gives the zones a stable, name-ordered visiting order.
            File[] list = file.listFiles();
            Arrays.sort(list);
            for (File zone : list) {
                if (zone.isDirectory() && zone.getName().startsWith(prefix)) {
                    File zoneType = new File((new StringBuilder(String.valueOf(zone.getAbsolutePath()))).append(File.separator).append(typeFile).toString());
                    if (!zoneType.exists()) continue;

                    // readFile ends every line with "\n", so a one-line type file reading battery
                    // comes back as "battery\n". That is why the names compared below carry the
                    // newline.
                    String line = BatteryTemperature.readFile(zoneType.getAbsolutePath());
                    // Zones whose type text matches any of these excluded names or patterns are
                    // skipped, so their temperature file is never read.
                    if (!line.equalsIgnoreCase("battery\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("ti-charger\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("mtktsbattery\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("GPU-therm\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("Tboard-therm\n") && !line.equalsIgnoreCase("Tboard_tegra\n") && !line.equalsIgnoreCase("Tdiode_tegra\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.startsWith(DesCipher.decrypt("")) && !line.equalsIgnoreCase("pa_therm\n") && !line.equalsIgnoreCase("") && !line.equalsIgnoreCase("") && !line.contains(DesCipher.decrypt("")) && !line.contains(DesCipher.decrypt(""))) {
                        File zoneTemp = new File((new StringBuilder(String.valueOf(zone.getAbsolutePath()))).append(File.separator).append(tempFile).toString());
                        // A temperature path that already appears as a value in the app
                        // preferences is skipped.
                        if (!zoneTemp.exists() || BatteryTemperature.isKnownValue(zoneTemp.getAbsolutePath(), context)) continue;

                        String tempLine = BatteryTemperature.readFile(zoneTemp.getAbsolutePath());
                        // Only positive numbers are accepted, so a zone reporting 0 or a negative
                        // value lets the loop move on to the next zone.
                        if (BatteryTemperature.isNumeric(tempLine.trim()) && Integer.parseInt(tempLine.trim()) > 0) {
                            temp = Integer.parseInt(tempLine.trim());
                            while (temp > 100) temp /= 10;
                            ColdCleanApplication.temperaturePath = zoneTemp.getAbsolutePath();
                            SharedPreferences.Editor edit = getPrefs(context).edit();
                            // commit writes synchronously, so the cached path is on disk before
                            // the value is returned.
                            edit.putString(DesCipher.decrypt(""), ColdCleanApplication.temperaturePath).commit();
                            return temp;
                        }
                    }
                }
            }
        } catch (Exception e) { }
        return temp;
    }

    /**
     * Walks the candidate paths in list order and returns the first positive reading, or 0 if none
     * qualifies. The path that produced the reading is remembered just as scanThermalZones does.
     */
    private static int scanZoneList(ArrayList<String> list, Context context) {
        int temp = 0;
        for (String path : list) {
            if (isKnownValue(path, context)) continue;
            String line = readFile(path);
            if (isNumeric(line.trim()) && Integer.parseInt(line.trim()) > 0) {
                temp = Integer.parseInt(line.trim());
                while (temp > 100) temp /= 10;
                while (temp <= 20) temp *= 2;
                ColdCleanApplication.temperaturePath = path;
                getPrefs(context).edit().putString(DesCipher.decrypt(""), ColdCleanApplication.temperaturePath).commit();
                return temp;
            }
        }
        return temp;
    }

    /**
     * Holds the cached temperature path that getTemperature reads and the scanners write.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    /**
     * Returns the whole file with "\n" after every line. A missing file gives an empty string, and
     * an IOException gives whatever was read before it.
     */
    public static String readFile(String path) {
        StringBuffer strBuf = new StringBuffer();
        File f = new File(path);
        if (f.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String temp = br.readLine();
                    if (temp == null) break;
                    strBuf.append(temp + "\n");
                }
                br.close();
            } catch (IOException e) { }
        }
        return strBuf.toString();
    }

    /**
     * True when any value of any key in the app preferences equals the given path. A null map
     * counts as not known.
     */
    private static boolean isKnownValue(String value, Context context) {
        Map<String, ?> all = getAppPreferences(context).getAll();
        return all != null && all.containsValue(value);
    }

    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(DesCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    /**
     * Empty or null input is rejected before the regular-expression match.
     */
    public static final boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches(DesCipher.decrypt(""));
    }

    /**
     * Returns 0 when no source gives a reading in range.
     */
    public static int getTemperature(Context context) {
        int temp = 0;
        // Try the cached path first
        ColdCleanApplication.temperaturePath = getPrefs(context).getString(DesCipher.decrypt(""), "");
        if (!TextUtils.isEmpty(ColdCleanApplication.temperaturePath)) {
            String line = readFile(ColdCleanApplication.temperaturePath);
            if (isNumeric(line.trim())) {
                temp = Integer.parseInt(line.trim());
                while (temp > 100) {
                    temp /= 10;
                }
                // Example: 9 becomes 18 and then 36. The bound here is 19, while the fallback loop
                // at 163 uses 20.
                while (temp > 0 && temp <= 19) {
                    temp <<= 1;
                }
            }
        }

        // Otherwise scan for a usable temperature file.
        if (temp <= 0) {
            // Reaching here means the cached path was empty, unreadable or gave a non-positive
            // value. The second root is tried only if the first finds nothing.
            temp = scanThermalZones(DesCipher.decrypt(""), DesCipher.decrypt(""), DesCipher.decrypt(""), DesCipher.decrypt(""), context);
            if (temp > 0) return temp;

            temp = scanThermalZones(DesCipher.decrypt(""), DesCipher.decrypt(""), DesCipher.decrypt(""), DesCipher.decrypt(""), context);
            if (temp > 0) return temp;

            // Eleven fixed candidate paths, scanned in insertion order by scanZoneList.
            ArrayList<String> zones = new ArrayList<>();

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));

            zones.add(DesCipher.decrypt(""));
            zones.add(DesCipher.decrypt(""));
            // A failed scanThermalZones leaves temperaturePath unchanged, so this still holds the
            // value loaded at 110.
            if (TextUtils.isEmpty(ColdCleanApplication.temperaturePath)) {
                temp = scanZoneList(zones, context);
            } else {
                // The cached path is read again with the fallback's doubling bound of 20. The list
                // is scanned only if this still gives no positive value.
                String line2 = readFile(ColdCleanApplication.temperaturePath);
                if (isNumeric(line2.trim())) {
                    temp = Integer.parseInt(line2.trim());
                    while (temp > 100) {
                        temp /= 10;
                    }
                    while (temp > 0 && temp <= 20) {
                        temp *= 2;
                    }
                }
                if (temp <= 0) {
                    temp = scanZoneList(zones, context);
                }
            }
        }
        // Final range check: any result below 0 or at 125 or above is reported as 0.
        if (temp < 0 || temp >= 125) {
            temp = 0;
        }
        return temp;
    }

}
