/*
 * Holds ping packet 15 as raw bytes, built only by read from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 15: a ping. Its body is kept as read.
 */
public class PingPacket extends BaseByteMessage implements Writable {

    private PingPacket(final byte[] data) {
        super(15, false, data);
    }

    public static PingPacket read(final InputStream stream) throws IOException {
        // No size is enforced, unlike ResponseMessage, which rejects any body data.
        return new PingPacket(readAll(stream));
    }
}
