package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

/**
 * Thrown when the phone does not take a data frame.
 */
public class TransferException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransferException(String message) {
        super(message);
    }
}
