package com.sonyericsson.cs.ma.identification.protocolmode;

import com.sonyericsson.cs.ma.protocol.at.ConnectionMode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identification of a device detected in mode OPEN_09.
 */
public class Open09ModeIdentification extends ModeIdentification {

    /**
     * @param channel the device's channel
     */
    public Open09ModeIdentification(final GenericCommunicationChannel channel) {
        super(channel, ConnectionMode.OPEN_09);
    }
}
