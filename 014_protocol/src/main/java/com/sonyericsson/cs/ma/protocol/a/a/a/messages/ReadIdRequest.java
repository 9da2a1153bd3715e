package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 2, 17, 18, 74 and 77: a request to read an id. Its body is kept as read.
 */
public class ReadIdRequest extends BaseByteMessage implements Writable {

    private ReadIdRequest(final byte[] data) {
        super(2, false, data);
    }

    public static ReadIdRequest parse(final InputStream stream) throws IOException {
        return new ReadIdRequest(readAll(stream));
    }
}
