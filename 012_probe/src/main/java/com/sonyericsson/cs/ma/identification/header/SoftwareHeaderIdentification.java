package com.sonyericsson.cs.ma.identification.header;

import com.sonyericsson.cs.ma.protocol.header.HeaderReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Header identification of a device whose model name carries a software marker.
 */
public class SoftwareHeaderIdentification extends HeaderIdentification {

    /**
     * @param channel the device's channel
     * @param reader the header reader the probe used
     */
    public SoftwareHeaderIdentification(final GenericCommunicationChannel channel, final HeaderReader reader) {
        super(channel, reader);
    }

    @Override
    public String getName() {
        return "softwareHeader";
    }
}
