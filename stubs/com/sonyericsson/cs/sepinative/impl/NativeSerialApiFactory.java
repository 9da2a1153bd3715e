/*
 * Stand-in: the factory of the dual-handle native serial reader layer (a Windows DLL driving the reader's two ports).
 * The layer it hands out behaves as when no reader is connected: opening reports a failure status,
 * no handle is valid and every operation fails.
 */
package com.sonyericsson.cs.sepinative.impl;

import com.sonyericsson.cs.sepinative.api.NativeSerialApi;

public final class NativeSerialApiFactory {

    private static final NativeSerialApi INSTANCE = new AbsentNativeSerialApi();

    private NativeSerialApiFactory() {
    }

    public static NativeSerialApi getInstance() {
        return INSTANCE;
    }

    private static final class AbsentNativeSerialApi implements NativeSerialApi {

        public int openWithRetResult(int port) {
            return -1;
        }

        public int gethandleA() {
            return -1;
        }

        public int gethandleB() {
            return -1;
        }

        public int getportA() {
            return -1;
        }

        public boolean writeBytes(byte[] data, int handle) {
            return false;
        }

        public boolean emptyRxBuffer(int handle) {
            return false;
        }

        public boolean setBaudrate(int handle, int baudrate) {
            return false;
        }

        public boolean setXONXOFF(int handle, boolean enable) {
            return false;
        }

        public boolean close(int handleA, int handleB) {
            return false;
        }

        public int rxByteCount(int handle) {
            return 0;
        }

        public byte[] getRxBytes(int handle) {
            return null;
        }

        public boolean setVPP(int level, int handleA, int handleB) {
            return false;
        }

        public boolean setONREQ(boolean high, int handle) {
            return false;
        }
    }
}
