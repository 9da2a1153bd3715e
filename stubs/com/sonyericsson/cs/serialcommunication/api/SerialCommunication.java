/*
 * Stand-in: the API of the serial port service (an OSGi bundle over the Windows COM port driver).
 * No implementation is registered here, as no COM port is present.
 */
package com.sonyericsson.cs.serialcommunication.api;

import java.io.IOException;

public interface SerialCommunication {

    void open() throws IOException;

    void sendData(byte[] data) throws IOException;

    void emptyRxBuffer() throws IOException;

    void setBaudrate(int baudrate) throws IOException;

    void setXonXoff(boolean enable) throws IOException;

    void close() throws IOException;

    int rxByteCount() throws IOException;

    void getData(byte[] buffer) throws IOException;
}
