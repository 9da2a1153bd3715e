package com.sonyericsson.cs.ma.identification.protocolmode;

import com.sonyericsson.cs.ma.protocol.at.ConnectionMode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Identification of a device detected in mode CENTRAL.
 */
public class CentralModeIdentification extends ModeIdentification {

    /**
     * @param channel the device's channel
     */
    public CentralModeIdentification(final GenericCommunicationChannel channel) {
        super(channel, ConnectionMode.CENTRAL);
    }
}
