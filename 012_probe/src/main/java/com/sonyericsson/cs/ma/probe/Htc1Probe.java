/*
 * Returns an IdentificationHandler around an HTC1Identification on the given channel without
 * exchanging any bytes in this method.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.htc1.HTC1Identification;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

class Htc1Probe extends IdentificationProbe {

    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) {
        return new IdentificationHandler(new HTC1Identification(channel));
    }

}
