package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 66: a request to read the status. Its body is kept as read.
 */
public class ReadStatusRequest extends BaseByteMessage implements Writable {

    private ReadStatusRequest(final byte[] data) {
        super(66, false, data);
    }

    public static ReadStatusRequest parse(final InputStream stream) throws IOException {
        return new ReadStatusRequest(readAll(stream));
    }
}
