/*
 * Stand-in: the factory of the MIS service box native layer (a Windows driver DLL for the MIS hardware).
 * The device it hands out behaves as when no box is connected: nothing opens, nothing is received,
 * nothing is sent, and every operation on a handle fails.
 */
package com.sonyericsson.cs.misnative.impl;

import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.api.MisDevice;

import java.io.IOException;

public final class MisDeviceFactory {

    private static final MisDevice DEVICE = new AbsentMisDevice();

    private MisDeviceFactory() {
    }

    public static MisDevice getDevice() {
        return DEVICE;
    }

    private static final class AbsentMisDevice implements MisDevice {

        public int openByDeviceInstanceId(String deviceInstanceId) {
            return -1;
        }

        public int rxByteCount(int handle) {
            return 0;
        }

        public byte[] receivePlainBytes(int handle) {
            return null;
        }

        public boolean sendData(byte[] data, int handle) {
            return false;
        }

        public boolean emptyRxBuffer(int handle) {
            return false;
        }

        public boolean setBaudrate(int baudrate, int handle) {
            return false;
        }

        public boolean setXONXOFF(boolean enable, int handle) {
            return false;
        }

        public boolean close(int handle) {
            return false;
        }

        public int getMaxAllowedBufferSize() {
            return 0;
        }

        public boolean setSignal(int signal, boolean value, int handle) {
            return false;
        }

        public boolean startPolling(MISCallbackHandler callback, int handle) {
            return false;
        }

        public boolean updateFirmware(byte[] modelSpecific, int boardRevision, byte[] commanderRevisions,
                int commanderType, int handle) {
            return false;
        }

        public String getFirmwareVersion(int handle) throws IOException {
            throw new IOException("no MIS box connected");
        }

        public boolean resetDevice(int handle) {
            return false;
        }

        public boolean setBus(int busAndLine, int handle) {
            return false;
        }

        public void setLEDState(int led, int state, int handle) throws IOException {
            throw new IOException("no MIS box connected");
        }
    }
}
