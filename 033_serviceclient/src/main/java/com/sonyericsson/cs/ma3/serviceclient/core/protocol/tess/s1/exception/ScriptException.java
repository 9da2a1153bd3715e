package com.sonyericsson.cs.ma3.serviceclient.core.protocol.tess.s1.exception;

/**
 * A script method a service ran on the phone failed.
 */
public class ScriptException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ScriptException(String message) {
        super(message);
    }
}
