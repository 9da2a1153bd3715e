/*
 * Identifies a device by wrapping a Bhq1Identification, built on the given channel and a new
 * BhqProtocol, in an IdentificationHandler; identify itself reads and writes nothing.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.bhq1.Bhq1Identification;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

class Bhq1Probe extends IdentificationProbe {

    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) {
        return new IdentificationHandler(new Bhq1Identification(channel, new BhqProtocol()));
    }

}
