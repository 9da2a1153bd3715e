package com.sonyericsson.cs.ma.fc.bluetooth.exception;

/**
 * The Bluetooth server a device is reached through failed while a script ran.
 */
public class BluetoothServerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BluetoothServerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
