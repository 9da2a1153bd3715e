package com.sonyericsson.cs.ma3.serviceclient.core.download;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.transfer.TransferListener;

/**
 * Adds the progress of single file downloads to the progress of a whole synchronization: the
 * progress, detail text and cancellation pass through, while a single download's start, end and
 * total leave the whole synchronization's progress as it is.
 */
public class DownloadProgressListener implements TransferListener {

    private final ProgressListener listener;

    public DownloadProgressListener(final ProgressListener listener) {
        this.listener = listener;
    }

    /** Ends the downloads: the detail of the last one is cleared. */
    public void finish() {
        listener.setDetail("");
    }

    @Override
    public void open(final String name, final int total, final boolean cancelEnabled) {
    }

    @Override
    public void close() {
    }

    @Override
    public int getWorked() {
        return listener.getWorked();
    }

    @Override
    public boolean isDone() {
        return listener.isDone();
    }

    @Override
    public boolean isCanceled() {
        return listener.isCanceled();
    }

    @Override
    public void setCancelEnabled(final boolean cancelEnabled) {
    }

    @Override
    public void setCanceled(final boolean cancelled) {
        listener.setCanceled(cancelled);
    }

    @Override
    public void setName(final String name) {
    }

    @Override
    public void setRemaining(final int remaining) {
    }

    @Override
    public void setDetail(final String detail) {
        listener.setDetail(detail);
    }

    @Override
    public void worked(final int units) {
        listener.worked(units);
    }
}
