package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

/**
 * Thrown when a relayed packet has no answer yet and the exchange has to start over.
 */
public class RetryException extends Exception {

    private static final long serialVersionUID = 1L;

    public RetryException(String message) {
        super(message);
    }
}
