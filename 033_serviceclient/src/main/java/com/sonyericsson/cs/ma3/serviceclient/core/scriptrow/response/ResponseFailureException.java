/*
 * Checked exception that carries only a message and adds nothing else to Exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response;

public class ResponseFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResponseFailureException(String message) {
		super(message);
	}
}
