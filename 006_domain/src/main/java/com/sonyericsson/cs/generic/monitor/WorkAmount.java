package com.sonyericsson.cs.generic.monitor;

import com.sonyericsson.cs.generic.progress.ProgressUtils;

/**
 * Byte counts as units of work.
 */
public final class WorkAmount {

    private WorkAmount() {
    }

    /** See {@link ProgressUtils#toProgressValue(long)}. */
    public static int of(long bytes) {
        return ProgressUtils.toProgressValue(bytes);
    }
}
