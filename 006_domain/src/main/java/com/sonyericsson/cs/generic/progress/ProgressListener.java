package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.monitor.TaskMonitor;

/**
 * A progress channel with the methods of a progress bar: absolute positions, a maximum, an
 * indeterminate state. Each is mapped onto the {@link com.sonyericsson.cs.generic.channel.Channel}
 * methods.
 */
public interface ProgressListener extends TaskMonitor, ProgressReporter {

    /** Same as {@link #open(String, int, boolean)}. */
    default void start(String name, int total, boolean cancelEnabled) {
        open(name, total, cancelEnabled);
    }

    /** Same as {@link #getWorked()}. */
    default int getCurrent() {
        return getWorked();
    }

    /** Same as {@link #worked(int)}: adds units, or takes them back when negative. */
    default void increase(int units) {
        worked(units);
    }

    /** Same as {@link #worked(int)}: adds units, or takes them back when negative. */
    default void addProgress(int units) {
        worked(units);
    }

    /** Moves the progress to the given position. */
    default void setProgress(int position) {
        worked(position - getWorked());
    }

    /** Same as {@link #setProgress(int)}. */
    default void update(int position) {
        setProgress(position);
    }

    /** Same as {@link #setProgress(int)}. */
    default void onProgress(int position) {
        setProgress(position);
    }

    /** Sets the position the progress ends at. */
    default void setMax(int max) {
        setRemaining(max - getWorked());
    }

    /** When true, the end of the progress is unknown (a total of -1) until the next {@link #setMax(int)}. */
    default void setIndeterminate(boolean indeterminate) {
        if (indeterminate) {
            setMax(-1);
        }
    }

    /** Same as {@link #isCanceled()}. */
    default boolean isCancelled() {
        return isCanceled();
    }

    /** Same as {@link #setCanceled(boolean)}. */
    default void setCancelled(boolean cancelled) {
        setCanceled(cancelled);
    }
}
