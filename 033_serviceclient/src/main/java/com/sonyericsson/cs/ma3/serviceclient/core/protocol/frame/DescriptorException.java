/*
 * Checked exception signalling a problem with a descriptor, with or without a message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

public class DescriptorException extends Exception {
	private static final long serialVersionUID = 1L;

	public DescriptorException() {
		super();
	}

	public DescriptorException(String message) {
		super(message);
	}

}
