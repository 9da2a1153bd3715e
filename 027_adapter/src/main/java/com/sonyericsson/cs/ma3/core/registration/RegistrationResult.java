package com.sonyericsson.cs.ma3.core.registration;

/**
 * The outcome of a registration, or of checking one.
 */
public enum RegistrationResult {
    /** Registered, or fit to register. */
    OK,
    /** The user name is taken. */
    NOT_UNIQUE,
    /** The password was used before. */
    PWD_ALREADY_USED,
    /** Something failed that may work when tried again. */
    RETRY,
    /** The server could not be reached. */
    COMMUNICATION_ERROR,
    /** The user may not register. */
    DENIED,
    /** The server refused for a reason not known. */
    UNRECOGNIZED_ERROR;
}
