/*
 * Declares a channel transport with an opening step, a request-response exchange that returns
 * reply bytes, and a one-way send that returns nothing.
 */
package com.sonyericsson.cs.ma.protocol.codec;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public interface Transceiver {

    void open(GenericCommunicationChannel channel) throws IOException;

    byte[] exchange(GenericCommunicationChannel channel, byte[] data)
            throws IOException;

    void send(GenericCommunicationChannel channel, byte[] data)
            throws IOException;

}
