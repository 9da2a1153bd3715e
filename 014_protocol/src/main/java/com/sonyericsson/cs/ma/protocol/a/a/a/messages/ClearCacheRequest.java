package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 1: a request to clear the cache. Its body is kept as read.
 */
public class ClearCacheRequest extends BaseByteMessage implements Writable {

    private ClearCacheRequest(final byte[] data) {
        super(1, false, data);
    }

    public static ClearCacheRequest parse(final InputStream stream) throws IOException {
        return new ClearCacheRequest(readAll(stream));
    }
}
