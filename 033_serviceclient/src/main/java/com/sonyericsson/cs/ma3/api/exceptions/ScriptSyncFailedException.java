package com.sonyericsson.cs.ma3.api.exceptions;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

/**
 * Fetching or synchronising data from the server failed; thrown by the requests when their answer
 * was an error, and by the transport when it cannot authenticate.
 */
public class ScriptSyncFailedException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ScriptSyncFailedException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ScriptSyncFailedException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
