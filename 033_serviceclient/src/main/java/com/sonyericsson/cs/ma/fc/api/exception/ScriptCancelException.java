/*
 * Signals that a running script was cancelled. A handler that catches AbortedException also
 * catches it, with or without a message.
 */
package com.sonyericsson.cs.ma.fc.api.exception;

import com.sonyericsson.cs.generic.task.AbortedException;

/**
 * A running script was cancelled.
 */
public class ScriptCancelException extends AbortedException {

    private static final long serialVersionUID = 1L;

    public ScriptCancelException() {
    }

    public ScriptCancelException(String message) {
        super(message);
    }
}
