package com.sonyericsson.cs.ma3.serviceclient.core.data.access;

/**
 * The data a service client call reads or keeps could not be had.
 */
public class DataAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
