/*
 * A checked exception with no message, built only by the no-argument constructor.
 */
package com.sonyericsson.cs.ma.fileinfo;

public class NoDataException  extends Exception{
	private static final long serialVersionUID = 1L;

	public NoDataException() {
		super();
	}

}
