/*
 * Holds list packet 40 as raw bytes, built only through read from a stream.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 40: a list. Its body is kept as read.
 */
public class ListPacket extends BaseByteMessage implements Writable {

    private ListPacket(final byte[] data) {
        // Unlike ListRecordsRequest, whose id depends on a variant, this class always passes 40.
        super(40, false, data);
    }

    public static ListPacket read(final InputStream stream) throws IOException {
        return new ListPacket(readAll(stream));
    }
}
