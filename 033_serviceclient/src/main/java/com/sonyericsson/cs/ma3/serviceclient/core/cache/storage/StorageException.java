package com.sonyericsson.cs.ma3.serviceclient.core.cache.storage;

import com.sonyericsson.cs.ma.common.exception.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * Data for the local storage could not be had: the status tells why, the message is for the user.
 */
public class StorageException extends StatusException {

    private static final long serialVersionUID = 1L;

    public StorageException(IStatus status, String message) {
        super(status, message);
    }
}
