/*
 * Stand-in: the API of the dual-handle native serial reader layer (a Windows DLL driving the reader's two ports).
 */
package com.sonyericsson.cs.sepinative.api;

import java.io.IOException;

public interface NativeSerialApi {

    /** @return 0 when the port opened, another status when it did not */
    int openWithRetResult(int port) throws IOException;

    int gethandleA();

    int gethandleB();

    int getportA();

    boolean writeBytes(byte[] data, int handle) throws IOException;

    boolean emptyRxBuffer(int handle) throws IOException;

    boolean setBaudrate(int handle, int baudrate) throws IOException;

    boolean setXONXOFF(int handle, boolean enable) throws IOException;

    boolean close(int handleA, int handleB) throws IOException;

    int rxByteCount(int handle) throws IOException;

    byte[] getRxBytes(int handle) throws IOException;

    boolean setVPP(int level, int handleA, int handleB) throws IOException;

    boolean setONREQ(boolean high, int handle) throws IOException;
}
