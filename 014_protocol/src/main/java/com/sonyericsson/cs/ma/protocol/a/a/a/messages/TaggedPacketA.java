package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 20 and 27: a tagged packet. Its body is kept as read.
 */
public class TaggedPacketA extends BaseByteMessage implements Writable {

    private TaggedPacketA(final int id, final byte[] data) {
        super(id, false, data);
    }

    /**
     * @param variant 0 for packet 20, 1 for packet 27.
     */
    public static TaggedPacketA read(final InputStream stream, final int variant) throws IOException {
        return new TaggedPacketA(variant == 0 ? 20 : 27, readAll(stream));
    }
}
