package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.ma.identification.basic.DefaultIdentification;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 *
 * Basic identification probe, always returns the default identification.
 *
 */
class DefaultProbe extends IdentificationProbe {

    /**
     * Just returns the default identification.
     *
     */
    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) {
        return new IdentificationHandler(new DefaultIdentification(channel));
    }
}
