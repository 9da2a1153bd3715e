/*
 * Service exception for failed registration or authentication, built with the given message and 0
 * as ServiceException's second argument.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

import com.sonyericsson.cs.ma3.api.service.ServiceException;

public class AuthenticationException extends ServiceException {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 6226653766300828019L;

    public AuthenticationException(String message) {
        super(message, 0);
    }

}
