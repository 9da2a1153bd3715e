/*
 * Contract for checks that take a byte buffer with an explicit length and report lock, integrity
 * and activation status, or throw a format error.
 */
package com.sonyericsson.cs.s1sl.api;

public interface NativeLayer {
	public boolean isSIMLocked(byte[] data, int len)
			throws S1SLFormatException;

	public boolean isSIMLockIntact(byte[] data, int len)
			throws S1SLFormatException;
	
	public boolean isActivated(byte[] data, int len)
			throws S1SLFormatException;
}
