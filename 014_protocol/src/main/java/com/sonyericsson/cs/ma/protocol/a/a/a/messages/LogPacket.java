/*
 * Holds log packet 64 with its body as raw bytes, built only through read.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 64: a log. Its body is kept as read.
 */
public class LogPacket extends BaseByteMessage implements Writable {

    private LogPacket(final byte[] data) {
        super(64, false, data);
    }

    public static LogPacket read(final InputStream stream) throws IOException {
        // Wraps all bytes readAll returns; nothing in the body is checked or decoded here.
        return new LogPacket(readAll(stream));
    }
}
