package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 21 and 28: a tagged packet. Its body is kept as read.
 */
public class TaggedPacketE extends BaseByteMessage implements Writable {

    private TaggedPacketE(final int id, final byte[] data) {
        super(id, false, data);
    }

    /**
     * @param variant 0 for packet 21, 1 for packet 28.
     */
    public static TaggedPacketE read(final InputStream stream, final int variant) throws IOException {
        return new TaggedPacketE(variant == 0 ? 21 : 28, readAll(stream));
    }
}
