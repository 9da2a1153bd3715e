/*
 * Holds header packet 35 as raw bytes, built only by the static parse method from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 35: a header. Its body is kept as read.
 */
public class HeaderPacket extends BaseByteMessage implements Writable {

    private HeaderPacket(final byte[] data) {
        // The fixed id 35 and false go to BaseByteMessage together with the body as read.
        super(35, false, data);
    }

    public static HeaderPacket parse(final InputStream stream) throws IOException {
        return new HeaderPacket(readAll(stream));
    }
}
