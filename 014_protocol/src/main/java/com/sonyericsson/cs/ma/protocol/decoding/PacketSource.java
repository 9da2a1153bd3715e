package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Message;

import java.io.IOException;

/**
 * Supplies the packets of a message stream by position.
 */
public interface PacketSource {

    /**
     * @param position the position in the stream.
     * @return the packet at that position.
     */
    Message getMessage(long position) throws IOException;
}
