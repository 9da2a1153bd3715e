package com.sonyericsson.cs.ma3.core.device.io;

/**
 * Thrown when the communication with a device over a channel fails.
 */
public class CommunicationException extends DeviceIOException {

    private static final long serialVersionUID = 1L;

    public CommunicationException(final String message) {
        super(message);
    }

    public CommunicationException(final Throwable cause) {
        super(cause);
    }
}
