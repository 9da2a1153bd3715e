/*
 * Checked exception carrying an integer error code. Every instance shares one message text that is
 * computed once at class load, so only the code tells failures apart.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.parse;

public class ErrorCodeException extends Exception
{
	private static final long serialVersionUID = 1L;
	private int errorCode;
	private static String message = decode("");

	public ErrorCodeException() {
		super(message);
		// Without an explicit code, the error code defaults to -5.
		this.errorCode = -5;
	}

	public ErrorCodeException(int code)
	{
		super(message);
		this.errorCode = code;
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}

	// The message text is stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 117; break;
				case 1: key = 75; break;
				case 2: key = 54; break;
				case 3: key = 2; break;
				default: key = 111; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled canonical instance, so equal texts share one String object.
		return new String(chars).intern();
	}
}
