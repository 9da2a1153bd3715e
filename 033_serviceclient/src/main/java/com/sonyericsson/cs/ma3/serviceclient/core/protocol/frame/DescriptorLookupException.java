/*
 * Checked exception signalling a failed descriptor lookup, optionally carrying a message text.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

public class DescriptorLookupException extends Exception {
	private static final long serialVersionUID = 1L;

	public DescriptorLookupException() {
		super();
	}

	public DescriptorLookupException(String message) {
		super(message);
	}

}
