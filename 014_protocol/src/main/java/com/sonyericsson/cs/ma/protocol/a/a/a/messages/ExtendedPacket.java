/*
 * Holds packet 16 as raw bytes; although named extended, it passes false like the message packets.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 16: an extended packet. Its body is kept as read.
 */
public class ExtendedPacket extends BaseByteMessage implements Writable {

    private ExtendedPacket(final byte[] data) {
        super(16, false, data);
    }

    public static ExtendedPacket parse(final InputStream stream) throws IOException {
        // Keeps all bytes readAll returns, without looking inside them.
        return new ExtendedPacket(readAll(stream));
    }
}
