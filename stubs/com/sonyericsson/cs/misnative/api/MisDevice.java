/*
 * Stand-in: the API of the MIS service box native layer (a Windows driver DLL for the MIS hardware).
 */
package com.sonyericsson.cs.misnative.api;

import java.io.IOException;

public interface MisDevice {

    /** @return the handle of the opened box, or a negative value if there is none */
    int openByDeviceInstanceId(String deviceInstanceId) throws IOException;

    int rxByteCount(int handle);

    byte[] receivePlainBytes(int handle) throws IOException;

    boolean sendData(byte[] data, int handle) throws IOException;

    boolean emptyRxBuffer(int handle) throws IOException;

    boolean setBaudrate(int baudrate, int handle) throws IOException;

    boolean setXONXOFF(boolean enable, int handle) throws IOException;

    boolean close(int handle) throws IOException;

    int getMaxAllowedBufferSize() throws IOException;

    boolean setSignal(int signal, boolean value, int handle) throws IOException;

    boolean startPolling(MISCallbackHandler callback, int handle) throws IOException;

    boolean updateFirmware(byte[] modelSpecific, int boardRevision, byte[] commanderRevisions, int commanderType,
            int handle) throws IOException;

    String getFirmwareVersion(int handle) throws IOException;

    boolean resetDevice(int handle) throws IOException;

    boolean setBus(int busAndLine, int handle) throws IOException;

    void setLEDState(int led, int state, int handle) throws IOException;
}
