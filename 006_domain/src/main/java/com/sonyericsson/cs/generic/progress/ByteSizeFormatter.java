package com.sonyericsson.cs.generic.progress;

import java.util.Locale;

/**
 * Byte counts as short text: {@code 512 B}, {@code 1.5 KB}, {@code 20.0 MB}, {@code 1.2 GB}.
 */
public final class ByteSizeFormatter {

    private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

    private ByteSizeFormatter() {
    }

    /** The count in bytes below 1024, else in the largest unit (of 1024) that gives at least 1. */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }
}
