package com.sonyericsson.cs.generic.task;

/**
 * A task was aborted, by the user or because its progress channel was cancelled.
 */
public class AbortedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AbortedException() {
    }

    public AbortedException(String message) {
        super(message);
    }
}
