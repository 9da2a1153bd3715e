package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

/**
 * The virtual COM port of a phone connected through a service hub.
 */
public class HubUsbChannel extends VirtualPortCommunicationChannel {

    public HubUsbChannel(final int portNumber, final String deviceInstanceId, final String deviceDescription)
            throws IOException {
        super(portNumber, deviceInstanceId, deviceDescription);
    }
}
