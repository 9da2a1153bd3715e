/*
 * Implements the layer with native methods, so the matching native library must be loaded before
 * any call, or the call throws UnsatisfiedLinkError.
 */
package com.sonyericsson.cs.s1sl.impl;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;
import com.sonyericsson.cs.s1sl.api.NativeLayer;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;

@DoNotObfuscate
public class NativeLayerImpl implements NativeLayer {

	public static boolean enabled = false;

	@Override
	public native boolean isSIMLocked(byte[] data, int len)
			throws S1SLFormatException;

	@Override
	public native boolean isSIMLockIntact(byte[] data, int len)
			throws S1SLFormatException;

	@Override
	public native boolean isActivated(byte[] data, int len)
			throws S1SLFormatException;
}
