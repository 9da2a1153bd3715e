package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * The service composition chosen could not be synchronized, e.g. the user may no longer use it.
 */
public class ScriptSyncException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScriptSyncException(final String message) {
        super(message);
    }
}
