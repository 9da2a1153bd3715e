/*
 * Wraps message packet 65; read takes the whole body from the stream and stores it without
 * parsing.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 65: an acknowledgement. Its body is kept as read.
 */
public class AckPacket extends BaseByteMessage implements Writable {

    private AckPacket(final byte[] data) {
        // False here, as in the other message packets; the extended blocks pass true.
        super(65, false, data);
    }

    public static AckPacket read(final InputStream stream) throws IOException {
        return new AckPacket(readAll(stream));
    }
}
