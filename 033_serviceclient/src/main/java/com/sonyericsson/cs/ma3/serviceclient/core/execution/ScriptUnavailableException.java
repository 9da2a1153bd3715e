package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * The service chosen could not be had: neither from the server nor from the local data.
 */
class ScriptUnavailableException extends Exception {

    private static final long serialVersionUID = 1L;

    ScriptUnavailableException(final String message) {
        super(message);
    }
}
