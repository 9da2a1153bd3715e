/*
 * Holds commit request packet 3 as raw bytes; parse is the only factory, since the constructor is
 * private.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 3: a request to commit. Its body is kept as read.
 */
public class CommitRequest extends BaseByteMessage implements Writable {

    private CommitRequest(final byte[] data) {
        super(3, false, data);
    }

    public static CommitRequest parse(final InputStream stream) throws IOException {
        // Named parse, not read, yet it only wraps the bytes readAll returns.
        return new CommitRequest(readAll(stream));
    }
}
