/*
 * Declares handle-based USB access: opening a device interface path gives an int handle, which the
 * read, write and close calls then take.
 */
package com.sonyericsson.cs.winusbnative.a;

import java.io.IOException;

public interface WinUSBNative {

    public int open(String deviceInterfacePath, boolean force) throws IOException;

    public byte[] readBytes(int handle, int pipePort, int noOfBytes) throws IOException;

    public void writeBytes(int handle, byte[] buffer, int pipePort, int noOfBytes) throws IOException;

    public void close(int handle);
}
