/*
 * A checked exception with a message; only package or subclass code can construct it.
 */
package com.sonyericsson.cs.ma.fileinfo;

public class ResponseException extends Exception{
	private static final long serialVersionUID = 1L;

	protected ResponseException(String message) {
		super(message);
	}

}
