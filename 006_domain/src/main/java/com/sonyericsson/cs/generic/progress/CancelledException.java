package com.sonyericsson.cs.generic.progress;

/**
 * The work was cancelled through its progress channel.
 */
public class CancelledException extends ProgressException {

    private static final long serialVersionUID = 1L;

    public CancelledException(String message) {
        super(message);
    }
}
