package com.sonyericsson.cs.ma.fc.domain.exceptions;

import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSynchronizationException;

/**
 * The service chosen could not be fetched for the phone, e.g. because the phone went away.
 */
public class ScriptServiceException extends ServiceSynchronizationException {

    private static final long serialVersionUID = 1L;

    public ScriptServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
