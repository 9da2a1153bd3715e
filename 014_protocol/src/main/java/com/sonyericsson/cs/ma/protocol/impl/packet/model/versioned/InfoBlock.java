/*
 * Stores the body of packet 78 as raw bytes, with the extended flag fixed to true; the inherited
 * writeTo writes them back unchanged.
 */
package com.sonyericsson.cs.ma.protocol.impl.packet.model.versioned;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended packet 78: an info block. Its body is kept as read.
 */
public class InfoBlock extends BaseByteMessage implements Writable {

    private InfoBlock(final byte[] data) {
        super(78, true, data);
    }

    /**
     * The only way to build one, since the constructor is private; it reads until the stream ends.
     */
    public static InfoBlock read(final InputStream stream) throws IOException {
        return new InfoBlock(readAll(stream));
    }
}
