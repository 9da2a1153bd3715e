/*
 * Stores the body of packet 14, not extended, as raw bytes; the inherited writeTo writes those
 * bytes back out unchanged.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 14: a time. Its body is kept as read.
 */
public class TimePacket extends BaseByteMessage implements Writable {

    private TimePacket(final byte[] data) {
        super(14, false, data);
    }

    /**
     * The only factory, because the constructor is private; every byte left in the stream is taken
     * as the body.
     */
    public static TimePacket read(final InputStream stream) throws IOException {
        return new TimePacket(readAll(stream));
    }
}
