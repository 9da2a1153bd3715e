package com.sonyericsson.cs.generic.progress;

/**
 * A progress channel that shows nothing: it keeps the units worked, whether the task is over and
 * whether cancelling was asked for. Sub-classes that show progress override the
 * {@link com.sonyericsson.cs.generic.channel.Channel} methods.
 */
public class ProgressMonitor implements ProgressListener {

    private int worked;
    private boolean finished;
    private volatile boolean cancelled;

    @Override
    public void open(String name, int total, boolean cancelEnabled) {
        worked = 0;
        finished = false;
    }

    @Override
    public void close() {
        finished = true;
    }

    @Override
    public int getWorked() {
        return worked;
    }

    @Override
    public boolean isDone() {
        return finished;
    }

    @Override
    public boolean isCanceled() {
        return cancelled;
    }

    @Override
    public void setCancelEnabled(boolean cancelEnabled) {
    }

    @Override
    public void setCanceled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void setRemaining(int remaining) {
    }

    @Override
    public void setDetail(String detail) {
    }

    @Override
    public void worked(int units) {
        worked += units;
    }
}
