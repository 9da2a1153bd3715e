package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * A service could not be synchronized (fetched with its files) for a phone.
 */
public class SynchronizationException extends DownloadException {

    private static final long serialVersionUID = 1L;

    public SynchronizationException(String message) {
        super(message);
    }

    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
