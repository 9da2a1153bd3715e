package com.sonyericsson.cs.ma.protocol;

/**
 * Indicates that some low level protocol error has occurred.
 */
public class ProtocolException extends BaseProtocolException {

    private static final long serialVersionUID = 7075130739337409423L;

    public ProtocolException() {
        super();
    }

    public ProtocolException(final String message) {
        super(message);
    }

    public ProtocolException(final Throwable cause) {
        super(cause);
    }

}
