/*
 * Returns an IdentificationHandler around an Open06Identification on the given channel without
 * exchanging any bytes in this method.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.a1.Open06Identification;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

class Open06Probe extends IdentificationProbe {

    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) {
        return new IdentificationHandler(new Open06Identification(channel));
    }

}
