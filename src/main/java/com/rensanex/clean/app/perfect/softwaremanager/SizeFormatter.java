package com.rensanex.clean.app.perfect.softwaremanager;

import com.DesCipher;

public class SizeFormatter {

    public static String formatSize(long size) {
        String str = "";
        long MB = 1024 * 1024;
        long GB = 1024 * 1024 * 1024;
        if (size >= GB) {
            float singleSize = (float) size / (GB);
            str = String.format(DesCipher.decrypt(""), singleSize);
        } else if (size >= MB) {
            float singleSize = (float) size / (MB);
            if (singleSize > 100) {
                str = String.format(DesCipher.decrypt(""), singleSize);
            } else {
                str = String.format(DesCipher.decrypt(""), singleSize);
            }
        } else if (size >= 1024) {
            float singleSize = (float) size / (1024);
            if (singleSize > 100) {
                str = String.format(DesCipher.decrypt(""), singleSize);
            } else {
                str = String.format(DesCipher.decrypt(""), singleSize);
            }
        } else {
            str = String.format(DesCipher.decrypt(""), size);
        }
        return str;
    }

}
