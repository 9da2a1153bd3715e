/*
 * Holds result packet 13 as raw bytes, from a stream through read or from bytes the caller gives.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 13: a result. Its body is kept as read.
 */
public class ResultPacket extends BaseByteMessage implements Writable {

    /**
     * Public, unlike its siblings, so a result can be built from ready bytes without a stream.
     */
    public ResultPacket(final byte[] data) {
        super(13, false, data);
    }

    public static ResultPacket read(final InputStream stream) throws IOException {
        return new ResultPacket(readAll(stream));
    }
}
