package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates that the protocol the phone talks has no such operation.
 */
public class UnsupportedProtocolException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public UnsupportedProtocolException() {
        super();
    }
}
