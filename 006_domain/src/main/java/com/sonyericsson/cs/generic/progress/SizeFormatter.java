package com.sonyericsson.cs.generic.progress;

/**
 * Progress units (see {@link ProgressUtils}) as a byte size text.
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    /** The units as bytes, formatted by {@link ByteSizeFormatter#format(long)}. */
    public static String format(int units) {
        return ByteSizeFormatter.format((long) units * ProgressUtils.BYTES_PER_UNIT);
    }
}
