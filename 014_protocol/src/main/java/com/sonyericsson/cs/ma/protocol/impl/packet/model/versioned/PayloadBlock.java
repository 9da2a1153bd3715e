/*
 * Stores the body of packet 74 as raw bytes, with the extended flag fixed to true; the inherited
 * writeTo writes them back unchanged.
 */
package com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended packet 74: a payload. Its body is kept as read.
 */
public class PayloadBlock extends BaseByteMessage implements Writable {

    private PayloadBlock(final byte[] data) {
        super(74, true, data);
    }

    /**
     * The only way to build one, since the constructor is private; it reads until the stream ends.
     */
    public static PayloadBlock read(final InputStream stream) throws IOException {
        return new PayloadBlock(readAll(stream));
    }
}
