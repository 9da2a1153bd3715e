/*
 * Checked exception with only a message, thrown by readBytes when a script call fails or returns
 * the wrong type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

public class ParseFailureException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ParseFailureException(String message)
	{
		super(message);
	}
}
