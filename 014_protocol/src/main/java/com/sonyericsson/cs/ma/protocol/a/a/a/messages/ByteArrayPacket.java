package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 0: a byte array, empty when it answers an empty response. Its body is kept as read.
 */
public class ByteArrayPacket extends BaseByteMessage implements Writable {

    public ByteArrayPacket() {
        this(new byte[0]);
    }

    private ByteArrayPacket(final byte[] data) {
        super(0, false, data);
    }

    public static ByteArrayPacket parse(final InputStream stream) throws IOException {
        return new ByteArrayPacket(readAll(stream));
    }
}
