package com.sonyericsson.cs.ma.common.error;

/**
 * A service (here: building a page in the background) failed; unchecked.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     * @param cause why
     */
    public ServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
