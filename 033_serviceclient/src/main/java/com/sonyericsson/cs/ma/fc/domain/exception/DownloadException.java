package com.sonyericsson.cs.ma.fc.domain.exception;

/**
 * What a service needs could not be downloaded.
 */
public class DownloadException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
