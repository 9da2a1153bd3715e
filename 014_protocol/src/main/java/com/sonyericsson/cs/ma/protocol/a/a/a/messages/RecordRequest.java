package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 23 and 30: a request for a record. Its body is kept as read.
 */
public class RecordRequest extends BaseByteMessage implements Writable {

    private RecordRequest(final int id, final byte[] data) {
        super(id, false, data);
    }

    /**
     * @param variant 0 for packet 23, 1 for packet 30.
     */
    public static RecordRequest read(final InputStream stream, final int variant) throws IOException {
        return new RecordRequest(variant == 0 ? 23 : 30, readAll(stream));
    }
}
