package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

/**
 * Thrown when a text or byte field of the phone's data cannot be decoded.
 */
public class CodecException extends Exception {

    private static final long serialVersionUID = 1L;

    public CodecException(String message) {
        super(message);
    }
}
