package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates that talking to the phone failed.
 */
public class CommunicationException extends ProtocolException {

    private static final long serialVersionUID = 1L;

    public CommunicationException(final String message) {
        super(message);
    }
}
