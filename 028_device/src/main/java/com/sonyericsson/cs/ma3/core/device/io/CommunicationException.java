package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * Thrown when the communication with a device over a channel fails.
 */
public class CommunicationException extends IOException {

    private static final long serialVersionUID = 1L;

    public CommunicationException(final String message) {
        super(message);
    }

    public CommunicationException(final Throwable cause) {
        super(cause);
    }
}
