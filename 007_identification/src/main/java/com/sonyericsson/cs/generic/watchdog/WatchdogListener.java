package com.sonyericsson.cs.generic.watchdog;

/**
 * Tells a {@link Watchdog} how long the guarded work may take and whether it was cancelled.
 */
public interface WatchdogListener {

    /** Returns the milliseconds the work may take; 0 or less: no time limit. */
    long getTimeout();

    /** Returns true when the work is to be given up now. */
    boolean isCancelled();
}
