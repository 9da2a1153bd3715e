package com.sonyericsson.cs.winmobile.api;

import com.sonyericsson.cs.generic.annotations.Keep;

/**
 * Exception thrown by WinMobileService
 * 
 */
@Keep
public class WinMobileException extends Exception {

	/**
	 * Serial version UID
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param message The error message
	 */
	public WinMobileException(String message) {
		super(message);
	}
	public static int counter;




}
