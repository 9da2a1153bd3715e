/*
 * Holds alert packet 68 as raw bytes, created only through read from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 68: an alert. Its body is kept as read.
 */
public class AlertPacket extends BaseByteMessage implements Writable {

    private AlertPacket(final byte[] data) {
        super(68, false, data);
    }

    public static AlertPacket read(final InputStream stream) throws IOException {
        // No check is made on the body's size or content; whatever readAll returns becomes the
        // data.
        return new AlertPacket(readAll(stream));
    }
}
