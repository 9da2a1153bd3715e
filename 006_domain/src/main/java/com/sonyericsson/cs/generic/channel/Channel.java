package com.sonyericsson.cs.generic.channel;

/**
 * A progress channel: the task a worker reports to and the user may cancel. The same interface
 * goes by several names (ProgressMonitor, ProgressListener, ProgressHandler, TaskMonitor,
 * TransferListener); the other names' methods are defaults here and in those sub-types, each
 * mapped onto the methods below.
 */
public interface Channel {

    /**
     * Begins a task.
     *
     * @param name the task's message
     * @param total the units of work expected, -1 if unknown
     * @param cancelEnabled whether the user may cancel the task
     */
    void open(String name, int total, boolean cancelEnabled);

    /** The task is over. */
    void close();

    /** Returns the units worked so far. */
    int getWorked();

    /** Returns true once the task is over. */
    boolean isDone();

    /** Returns true when cancelling was asked for. */
    boolean isCanceled();

    /** Sets whether the user may cancel the task. */
    void setCancelEnabled(boolean cancelEnabled);

    /** Sets or clears the cancelled state. */
    void setCanceled(boolean cancelled);

    /** Sets the task's message. */
    void setName(String name);

    /** Sets the units of work still to come: the total becomes the units worked plus these. */
    void setRemaining(int remaining);

    /** Sets a detail message below the task's message. */
    void setDetail(String detail);

    /** Adds units of work done. */
    void worked(int units);

    /** Same as {@link #open(String, int, boolean)}. */
    default void beginTask(String name, int total, boolean cancelEnabled) {
        open(name, total, cancelEnabled);
    }

    /** Same as {@link #close()}. */
    default void done() {
        close();
    }
}
