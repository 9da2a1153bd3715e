package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The virtual COM port of the phone's own USB port.
 */
public class UsbChannel extends VirtualPortCommunicationChannel {

    public UsbChannel(final int portNumber, final String deviceInstanceId, final String deviceDescription)
            throws IOException {
        super(portNumber, deviceInstanceId, deviceDescription);
    }
}
