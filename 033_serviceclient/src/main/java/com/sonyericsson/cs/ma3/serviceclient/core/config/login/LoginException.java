package com.sonyericsson.cs.ma3.serviceclient.core.config.login;

import com.sonyericsson.cs.logging.LogMarker;
import com.sonyericsson.cs.ma.common.exception.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * Logging in, or fetching the service card that logging in needs, failed: the status tells why,
 * the message is for the user, the code (if any) is the one to log.
 */
public class LoginException extends StatusException {

    private static final long serialVersionUID = 1L;

    private final LogMarker code;

    public LoginException(IStatus status, String message) {
        this(status, message, null);
    }

    public LoginException(IStatus status, String message, LogMarker code) {
        super(status, message);
        this.code = code;
    }

    @Override
    public LogMarker getCode() {
        return code;
    }
}
