package com.sonyericsson.cs.ma.protocol;

import java.io.IOException;

/**
 * Indicates that some protocol error has occurred.
 */
public abstract class BaseProtocolException extends IOException {

    private static final long serialVersionUID = 7075130739337409423L;

    /** Shared flag toggled by other protocol classes. */
    public static boolean debugFlag;

    public BaseProtocolException() {
        super();
    }

    protected BaseProtocolException(final String message) {
        super(message);
    }

    protected BaseProtocolException(final Throwable cause) {
        super(cause);
    }
}
