package com.sonyericsson.cs.osdeviceservice.api;

import com.sonyericsson.cs.generic.annotation.Keep;

/**
 * {@code OSDeviceServiceException} is an exception declared by
 * {@link com.sonyericsson.cs.osdeviceservice.api.OSDeviceService}.
 */
@Keep
public class OSDeviceServiceException extends RuntimeException {
    public static final long serialVersionUID = 1L;

    /**
     * Constructs an {@code OSDeviceServiceException} with the specified detail message.
     *
     * @param message the detail message (which is saved for later retrieval by the {@link #getMessage()} method).
     */
    public OSDeviceServiceException(String message) {
        super(message);
    }
}
