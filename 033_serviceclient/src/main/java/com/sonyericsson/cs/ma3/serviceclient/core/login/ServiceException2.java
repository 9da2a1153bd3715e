package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class ServiceException2 extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 1717425944290188522L;

    /**
     * Type indicating a general error.
     */
    public static final int ERROR_TYPE_GENERAL = 0;

    /**
     * Type indicating a network error.
     */
    public static final int ERROR_TYPE_NETWORK = 1;

    private final int errorType;

    /**
     * Constructs an exception with message and general type.
     */
    public ServiceException2(String message) {
        this(message, ERROR_TYPE_GENERAL);
    }

    /**
     * Constructs an exception with message and given type.
     */
    public ServiceException2(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    /**
     * Gives the type for this exception
     * 
     * @return the type, or {@link #ERROR_TYPE_GENERAL} if not specified
     */
    public int getErrorType() {
        return this.errorType;
    }
}
