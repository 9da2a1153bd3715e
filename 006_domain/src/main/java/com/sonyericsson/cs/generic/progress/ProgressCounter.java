package com.sonyericsson.cs.generic.progress;

/**
 * Counts bytes and reports them to a listener as progress units (see {@link ProgressUtils}), each
 * unit once.
 */
public class ProgressCounter {

    private final ProgressListener listener;
    private long bytes;
    private int reported;

    public ProgressCounter(ProgressListener listener) {
        this.listener = listener;
    }

    /** Counts the bytes and reports the units completed by them. */
    public void add(long count) {
        bytes += count;
        int units = ProgressUtils.toProgressValue(bytes);
        if (units > reported) {
            listener.addProgress(units - reported);
            reported = units;
        }
    }
}
