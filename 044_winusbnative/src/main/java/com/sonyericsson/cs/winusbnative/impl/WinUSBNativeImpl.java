/*
 * Implements WinUSBNative purely with JNI native methods, whose bodies come from the library the
 * bundle activator loads; calling them before that library is loaded throws UnsatisfiedLinkError.
 */
package com.sonyericsson.cs.winusbnative.impl;

import com.sonyericsson.cs.generic.annotations.Keep;
import com.sonyericsson.cs.winusbnative.a.WinUSBNative;

import java.io.IOException;

@Keep
public class WinUSBNativeImpl implements WinUSBNative {

    public native int open(String device, boolean force) throws IOException;

    public native void close(int handle);

    public native byte[] readBytes(int handle, int pipePort, int noOfBytes) throws IOException;

    public native void writeBytes(int handle, byte[] buffer, int pipePort, int noOfBytes) throws IOException;
}
