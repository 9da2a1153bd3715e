/*
 * Stores the body of packet 48, not extended, as raw bytes; the inherited writeTo writes those
 * bytes back out unchanged.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 48: an update. Its body is kept as read.
 */
public class UpdatePacket extends BaseByteMessage implements Writable {

    private UpdatePacket(final byte[] data) {
        super(48, false, data);
    }

    /**
     * The only factory, because the constructor is private; it reads until the stream ends and
     * keeps every byte.
     */
    public static UpdatePacket read(final InputStream stream) throws IOException {
        return new UpdatePacket(readAll(stream));
    }
}
