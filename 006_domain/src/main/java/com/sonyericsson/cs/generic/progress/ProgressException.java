package com.sonyericsson.cs.generic.progress;

import com.sonyericsson.cs.generic.task.AbortedException;

/**
 * The work was cancelled through its progress channel.
 */
public class ProgressException extends AbortedException {

    private static final long serialVersionUID = 1L;

    public ProgressException() {
    }

    public ProgressException(String message) {
        super(message);
    }
}
