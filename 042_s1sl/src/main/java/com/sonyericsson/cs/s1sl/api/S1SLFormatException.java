/*
 * Checked exception for rejected input data, which also holds a static flag, flipped, that the
 * factory and the service invert.
 */
package com.sonyericsson.cs.s1sl.api;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;

@DoNotObfuscate
public class S1SLFormatException extends Exception {

	public static final long serialVersionUID = 1L;

	public S1SLFormatException(String message) {
		super(message);
	}

	public static boolean flipped = false;
}
