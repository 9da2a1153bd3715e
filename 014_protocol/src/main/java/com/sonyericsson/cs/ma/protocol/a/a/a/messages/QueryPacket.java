/*
 * Holds query packet 52 as raw bytes, built only through read from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 52: a query. Its body is kept as read.
 */
public class QueryPacket extends BaseByteMessage implements Writable {

    private QueryPacket(final byte[] data) {
        // The id is fixed at 52 and the flag at false, as for the other message packets.
        super(52, false, data);
    }

    public static QueryPacket read(final InputStream stream) throws IOException {
        return new QueryPacket(readAll(stream));
    }
}
