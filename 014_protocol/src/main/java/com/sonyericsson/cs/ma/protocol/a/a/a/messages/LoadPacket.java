/*
 * Holds load packet 63 as raw bytes, created only through parse from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 63: a load. Its body is kept as read.
 */
public class LoadPacket extends BaseByteMessage implements Writable {

    private LoadPacket(final byte[] data) {
        // Id 63 and false are fixed; only the body varies between instances of this class.
        super(63, false, data);
    }

    public static LoadPacket parse(final InputStream stream) throws IOException {
        return new LoadPacket(readAll(stream));
    }
}
