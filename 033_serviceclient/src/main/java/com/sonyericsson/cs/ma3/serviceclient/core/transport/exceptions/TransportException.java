/*
 * A ScriptSyncFailedException for a failed post to the server, carrying a message and an error
 * code that go unchanged to its parent.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport.exceptions;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;

/**
 * Posting requests to the server failed.
 */
public class TransportException extends ScriptSyncFailedException {

    private static final long serialVersionUID = 1L;

    public TransportException(String message, int errorCode) {
        super(message, errorCode);
    }
}
