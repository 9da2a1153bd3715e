package com.sonyericsson.cs.generic.math;

/**
 * Counts under a limit.
 */
public final class DataConversion {

    private DataConversion() {
    }

    /** Returns the count, limited to at most {@code limit}. */
    public static long limitedCount(long count, int limit) {
        return Math.min(count, limit);
    }
}
