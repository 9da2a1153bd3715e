/*
 * Query interface that takes a single byte array; the implementation supplies the length to the
 * layer below it.
 */
package com.sonyericsson.cs.s1sl.api;

public interface S1SLService {

	public boolean isSIMLocked(byte[] data) throws S1SLFormatException;

	public boolean isSIMLockIntact(byte[] data) throws S1SLFormatException;

	public boolean isActivated(byte[] data) throws S1SLFormatException;
}
