package com.sonyericsson.cs.generic.progress;

/**
 * Byte counts as progress units. A progress channel counts in int units, so bytes are counted in
 * whole KiB (1024 bytes), which reaches 2 TiB.
 */
public final class ProgressUtils {

    /** Bytes per progress unit. */
    static final int BYTES_PER_UNIT = 1024;

    private ProgressUtils() {
    }

    /** The whole units in the byte count; -1 (unknown) for a negative count. */
    public static int toProgressValue(long bytes) {
        if (bytes < 0) {
            return -1;
        }
        return (int) Math.min(bytes / BYTES_PER_UNIT, Integer.MAX_VALUE);
    }
}
