package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * A serial port that a USB device provides (a virtual COM port), reached through the serial
 * communication service like a real port.
 */
public class VirtualPortCommunicationChannel extends SerialCommunicationChannel implements SimpleChannel {

    public VirtualPortCommunicationChannel(final int portNumber, final String deviceInstanceId,
            final String deviceDescription) throws IOException {
        super(portNumber, deviceInstanceId, deviceDescription);
    }

    @Override
    public void shutdown() throws IOException {
        close();
    }
}
