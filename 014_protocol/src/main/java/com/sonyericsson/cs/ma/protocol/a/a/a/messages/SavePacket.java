/*
 * Stores the body of packet 67, not extended, as raw bytes; the inherited writeTo writes those
 * bytes back out unchanged.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 67: a save. Its body is kept as read.
 */
public class SavePacket extends BaseByteMessage implements Writable {

    private SavePacket(final byte[] data) {
        super(67, false, data);
    }

    /**
     * The only factory, because the constructor is private; everything left in the stream becomes
     * the body.
     */
    public static SavePacket parse(final InputStream stream) throws IOException {
        return new SavePacket(readAll(stream));
    }
}
