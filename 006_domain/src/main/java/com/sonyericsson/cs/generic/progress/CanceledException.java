package com.sonyericsson.cs.generic.progress;

/**
 * The work was cancelled through its progress channel.
 */
public class CanceledException extends ProgressException {

    private static final long serialVersionUID = 1L;

    public CanceledException(String message) {
        super(message);
    }
}
