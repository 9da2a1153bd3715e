package com.sonyericsson.cs.ma3.core.localdb;

/**
 * Thrown when data of the local database is inconsistent, such as a script whose sub-script is
 * missing.
 */
public class LocalDbException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocalDbException(String message) {
        super(message);
    }
}
