/*
 * Turns a byte count into display text in binary units. Counts of at least 1 GiB are divided by
 * 1024³, counts of at least 1 MiB by 1024², counts of at least 1 KiB by 1024, and smaller counts
 * stay as raw bytes. The format strings come from DesCipher.decrypt.
 */
package com.rensanex.clean.app.perfect.softwaremanager;

import com.DesCipher;

public class SizeFormatter {

    public static String formatSize(long size) {
        String text = "";
        long MB = 1024 * 1024;
        // 1073741824 still fits in an int, so this product does not overflow before it widens to
        // long.
        long GB = 1024 * 1024 * 1024;
        if (size >= GB) {
            float singleSize = (float) size / (GB);
            text = String.format(DesCipher.decrypt(""), singleSize);
        } else if (size >= MB) {
            float singleSize = (float) size / (MB);
            // Values above 100 use one format and the rest another; for example, 157286400 bytes
            // gives 150.0 and takes the first format, while 3670016 bytes gives 3.5 and takes the
            // second.
            if (singleSize > 100) {
                text = String.format(DesCipher.decrypt(""), singleSize);
            } else {
                text = String.format(DesCipher.decrypt(""), singleSize);
            }
        } else if (size >= 1024) {
            float singleSize = (float) size / (1024);
            if (singleSize > 100) {
                text = String.format(DesCipher.decrypt(""), singleSize);
            } else {
                text = String.format(DesCipher.decrypt(""), singleSize);
            }
        } else {
            // Below 1024 bytes, and for negative counts, the long itself is formatted rather than
            // a float quotient.
            text = String.format(DesCipher.decrypt(""), size);
        }
        return text;
    }

}
