package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 24 and 31: a request to list records. Its body is kept as read.
 */
public class ListRecordsRequest extends BaseByteMessage implements Writable {

    private ListRecordsRequest(final int id, final byte[] data) {
        super(id, false, data);
    }

    /**
     * @param variant 0 for packet 24, 1 for packet 31.
     */
    public static ListRecordsRequest read(final InputStream stream, final int variant) throws IOException {
        return new ListRecordsRequest(variant == 0 ? 24 : 31, readAll(stream));
    }
}
