package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * Reports the bytes of a copy or download to a progress {@link Channel} in progress units (see
 * {@link ProgressUtils}) and stops the work when the channel is cancelled. A null channel takes
 * no reports and is never cancelled.
 */
public class ProgressReport {

    private final Channel channel;
    private long bytes;
    private int reported;

    public ProgressReport(Channel channel) {
        this.channel = channel;
    }

    /** Tells the channel how many bytes the whole work has. */
    public void setTotal(long total) {
        if (channel != null) {
            channel.setRemaining(ProgressUtils.toProgressValue(total) - reported);
        }
    }

    /** Shows a detail message. */
    public void setStatus(String status) {
        if (channel != null) {
            channel.setDetail(status);
        }
    }

    /**
     * Counts bytes done.
     *
     * @throws ProgressException if the channel was cancelled
     */
    public void addProgress(int count) {
        setDownloaded(bytes + count);
    }

    /**
     * Sets the bytes done so far.
     *
     * @throws ProgressException if the channel was cancelled
     */
    public void setDownloaded(long done) {
        bytes = done;
        if (channel == null) {
            return;
        }
        int units = ProgressUtils.toProgressValue(bytes);
        if (units != reported) {
            channel.worked(units - reported);
            reported = units;
        }
        if (channel.isCanceled()) {
            throw new ProgressException("Cancelled");
        }
    }
}
