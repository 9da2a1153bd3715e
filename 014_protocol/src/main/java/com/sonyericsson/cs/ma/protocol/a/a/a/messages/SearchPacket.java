/*
 * Stores the body of packet 8, not extended, as raw bytes; the inherited writeTo writes those
 * bytes back out unchanged.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 8: a search. Its body is kept as read.
 */
public class SearchPacket extends BaseByteMessage implements Writable {

    private SearchPacket(final byte[] data) {
        super(8, false, data);
    }

    /**
     * The only factory, because the constructor is private; the stream is read to its end, so it
     * must stand at the body.
     */
    public static SearchPacket read(final InputStream stream) throws IOException {
        return new SearchPacket(readAll(stream));
    }
}
