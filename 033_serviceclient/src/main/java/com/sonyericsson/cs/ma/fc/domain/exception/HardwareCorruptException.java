package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * The service found the phone's hardware damaged.
 */
public class HardwareCorruptException extends ScriptServiceStateException {

    private static final long serialVersionUID = 1L;

    public HardwareCorruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
