/*
 * Exception for the service transport layer that carries an Eclipse IStatus and a message, both
 * passed unchanged to StatusException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma.common.exception.StatusException;

import org.eclipse.core.runtime.IStatus;

public class ServiceStatusException extends StatusException {

	private static final long serialVersionUID = 1L;
	
	public ServiceStatusException(IStatus status, String message) {
		super(status, message);
	}
}
