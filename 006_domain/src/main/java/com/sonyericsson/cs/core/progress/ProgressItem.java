package com.sonyericsson.cs.core.progress;

/**
 * The progress of one piece of work.
 */
public class ProgressItem {

    volatile boolean cancelled;

    /**
     * @param cancelled true when the work is given up
     */
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
}
