/*
 * Turns byte counts into short text using thresholds of 1024, 1024² and 1024³. formatSize picks a
 * divisor and a decrypted pattern by magnitude. formatSizeCompact scales the value and cuts it to
 * at most four characters. getUnitName gives the suffix for the same ranges, and
 * formatSizeWithUnit joins the two. Patterns are applied to an English-locale DecimalFormat, so
 * the decimal separator is '.'.
 */
package com.rensanex.clean.app.perfect.common.util;

import com.DesCipher;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {
    /**
     * Takes an int, so sizes stop near 2 GiB. Below 1 MiB it always divides by 1024, so 512 gives
     * 0.5. Inside each range a scaled value of 100 or more picks a different pattern, so 157286400
     * bytes gives 150.0 in the MB branch. No unit is appended.
     */
    public static String formatSize(int size) {
        float value;
        DecimalFormat format;
        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);

        if (size >= 1024F * 1024F * 1024F) {
            value = (float)size / (1024 * 1024 * 1024);
            if (value >= 100) {
                format = new DecimalFormat(DesCipher.decrypt(""));

                // When getInstance returns a DecimalFormat, it replaces the one built just above,
                // so the English-locale symbols are used.
                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }

                return format.format(value);
            } else {
                format = new DecimalFormat(DesCipher.decrypt(""));

                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }

                return format.format(value);
            }
        }

        if (size >= 1024F * 1024F) {
            value = (float)size / (1024 * 1024);
            if (value >= 100) {
                format = new DecimalFormat(DesCipher.decrypt(""));

                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }
                return format.format(value);
            } else {
                format = new DecimalFormat(DesCipher.decrypt(""));

                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }
                return format.format(value);
            }
        } else {
            value = (float)size / 1024;
            if (value >= 100) {
                format = new DecimalFormat(DesCipher.decrypt(""));

                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }
                return format.format(value);
            } else {
                format = new DecimalFormat(DesCipher.decrypt(""));

                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(DesCipher.decrypt(""));
                }
                return format.format(value);
            }
        }
    }

    /**
     * Zero returns a fixed decrypted string.
     */
    public static String formatSizeCompact(long size) {
        if (size == 0) {
            return DesCipher.decrypt("");
        }

        float value;
        if (size >= 1024F * 1024F * 1024F) {
            value = size / (1024F * 1024F * 1024F);
        } else if (size >= 1024F * 1024F) {
            value = size / (1024F * 1024F);
        } else if (size >= 1024F) {
            value = size / 1024F;
        } else {
            value = size;
        }

        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat format = new DecimalFormat(DesCipher.decrypt(""));

        if (instance instanceof DecimalFormat) {
            format = (DecimalFormat) instance;
            format.applyPattern(DesCipher.decrypt(""));
        }

        String result = format.format((double) value);

        // Cuts the decimal part when three digits precede the point, so "123.45" becomes "123".
        // Otherwise at most four characters are kept, so "12.34" becomes "12.3".
        if (3 == result.indexOf('.')) {
            return result.substring(0, 3);
        }

        return result.substring(0, result.length() >= 4 ? 4 : result.length());
    }

    /**
     * Anything below 1 MiB, including zero and negative values, counts as level 1.
     */
    public static int getUnitLevel(long size) {
        if (size >= 1024F * 1024F * 1024F) {
            return 3;
        }

        if (size >= 1024F * 1024F) {
            return 2;
        } else {
            return 1;
        }
    }

    public static String getUnitName(long size) {
        String unit;

        if (size >= 1024F * 1024F * 1024F) {
            unit = DesCipher.decrypt("");
        } else if (size >= 1024F * 1024F) {
            unit = DesCipher.decrypt("");
        } else if (size >= 1024F) {
            unit = DesCipher.decrypt("");
        } else if (size > 0) {
            unit = DesCipher.decrypt("");
        } else {
            unit = "";
        }

        return unit;
    }

    public static String formatSizeWithUnit(long size) {
        if (size == 0) {
            return DesCipher.decrypt("");
        }

        // 2048 bytes gives the compact scaled value 2 followed by the suffix for the 1024-byte
        // range.
        String sizeStr = formatSizeCompact(size);
        String unit = getUnitName(size);

        return sizeStr + unit;
    }
}
