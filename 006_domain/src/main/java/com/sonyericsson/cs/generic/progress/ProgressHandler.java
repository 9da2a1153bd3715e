package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * A progress channel as a user interface shows it: a bar, a message, a detail message and a
 * button that cancels. Implementations provide the methods declared here; the
 * {@link Channel} methods map onto them.
 */
public interface ProgressHandler extends Channel {

    /** Prepares a new handling: see {@link Channel#open(String, int, boolean)}. */
    void prepare(String name, int total, boolean buttonEnabled);

    /** The handling is over. */
    void finish();

    /** Returns the units handled so far. */
    int getProgress();

    /** Returns true once the handling is over. */
    boolean isFinished();

    /** Sets whether the button that cancels is enabled. */
    void setButtonEnabled(boolean enabled);

    /** Sets or clears the cancelled state. */
    void setCanceled(boolean cancelled);

    /** Sets the message. */
    void setMessage(String message);

    /** Sets the units still to come. */
    void setTotal(int remaining);

    /** Sets the detail message. */
    void setDetailMessage(String message);

    /** Adds handled units. */
    void advance(int amount);

    @Override
    default void open(String name, int total, boolean cancelEnabled) {
        prepare(name, total, cancelEnabled);
    }

    @Override
    default void close() {
        finish();
    }

    @Override
    default int getWorked() {
        return getProgress();
    }

    @Override
    default boolean isDone() {
        return isFinished();
    }

    @Override
    default void setCancelEnabled(boolean cancelEnabled) {
        setButtonEnabled(cancelEnabled);
    }

    @Override
    default void setName(String name) {
        setMessage(name);
    }

    @Override
    default void setRemaining(int remaining) {
        setTotal(remaining);
    }

    @Override
    default void setDetail(String detail) {
        setDetailMessage(detail);
    }

    @Override
    default void worked(int units) {
        advance(units);
    }
}
