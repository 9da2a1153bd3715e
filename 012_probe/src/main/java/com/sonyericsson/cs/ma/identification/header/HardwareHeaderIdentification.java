package com.sonyericsson.cs.ma.identification.header;

import com.sonyericsson.cs.ma.protocol.header.HeaderReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Header identification of a device whose model name carries a hardware marker.
 */
public class HardwareHeaderIdentification extends HeaderIdentification {

    /**
     * @param channel the device's channel
     * @param reader the header reader the probe used
     */
    public HardwareHeaderIdentification(final GenericCommunicationChannel channel, final HeaderReader reader) {
        super(channel, reader);
    }

    @Override
    public String getName() {
        return "hardwareHeader";
    }
}
