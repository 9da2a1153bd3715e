package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The virtual COM port of the secondary USB interface of a phone.
 */
public class SecondaryUsbChannel extends VirtualPortCommunicationChannel {

    public SecondaryUsbChannel(final int portNumber, final String deviceInstanceId, final String deviceDescription)
            throws IOException {
        super(portNumber, deviceInstanceId, deviceDescription);
    }
}
