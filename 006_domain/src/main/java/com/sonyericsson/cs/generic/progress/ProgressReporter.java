package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.channel.Channel;

/**
 * A progress {@link Channel} that takes messages.
 */
public interface ProgressReporter extends Channel {

    /** Same as {@link #setName(String)}. */
    default void setMessage(String message) {
        setName(message);
    }
}
