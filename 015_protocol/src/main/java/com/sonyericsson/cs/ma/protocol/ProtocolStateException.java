package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates that an operation is not allowed in the current state.
 */
public class ProtocolStateException extends BaseProtocolException {

    private static final long serialVersionUID = 8555185526715844133L;

    public ProtocolStateException(final String message) {
        super(message);
    }

    public ProtocolStateException() {
    }
}
