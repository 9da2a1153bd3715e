package com.sonyericsson.cs.ma3.core.device.io;

/**
 * Thrown when an input or output operation on a device fails; a failure of the device's channel.
 */
public class DeviceIOException extends ChannelException {

    private static final long serialVersionUID = 1L;

    public DeviceIOException(final String message) {
        super(message);
    }

    public DeviceIOException(final Throwable cause) {
        super(cause);
    }
}
