package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 60: a request to read a counter. Its body is kept as read.
 */
public class ReadCounterRequest extends BaseByteMessage implements Writable {

    private ReadCounterRequest(final byte[] data) {
        super(60, false, data);
    }

    public static ReadCounterRequest read(final InputStream stream) throws IOException {
        return new ReadCounterRequest(readAll(stream));
    }
}
