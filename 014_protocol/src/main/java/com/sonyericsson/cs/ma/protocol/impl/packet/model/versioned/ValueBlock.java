/*
 * Stores the body of packet 80 as raw bytes, with the extended flag fixed to true; the inherited
 * writeTo writes them back unchanged.
 */
package com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended packet 80: a value. Its body is kept as read.
 */
public class ValueBlock extends BaseByteMessage implements Writable {

    private ValueBlock(final byte[] data) {
        super(80, true, data);
    }

    /**
     * The only way to build one, since the constructor is private; it reads until the stream ends.
     */
    public static ValueBlock read(final InputStream stream) throws IOException {
        return new ValueBlock(readAll(stream));
    }
}
