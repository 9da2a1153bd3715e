package com.sonyericsson.cs.ma.protocol.command;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A protocol session that names the data it sends.
 */
public interface SessionAware {

    /**
     * Writes a text value to the phone.
     */
    void writeString(GenericCommunicationChannel channel, String value) throws IOException;
}
