package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 46: a request for a name. Its body is kept as read.
 */
public class QueryNameRequest extends BaseByteMessage implements Writable {

    private QueryNameRequest(final byte[] data) {
        super(46, false, data);
    }

    public static QueryNameRequest read(final InputStream stream) throws IOException {
        return new QueryNameRequest(readAll(stream));
    }
}
