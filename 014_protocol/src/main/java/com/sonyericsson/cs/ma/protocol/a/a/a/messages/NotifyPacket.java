/*
 * Holds notification packet 62 as raw bytes; the private constructor leaves parse as the only way
 * to build one.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 62: a notification. Its body is kept as read.
 */
public class NotifyPacket extends BaseByteMessage implements Writable {

    private NotifyPacket(final byte[] data) {
        // Passes the fixed id 62 with false, as the other message packets do.
        super(62, false, data);
    }

    public static NotifyPacket parse(final InputStream stream) throws IOException {
        return new NotifyPacket(readAll(stream));
    }
}
