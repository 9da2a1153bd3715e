/*
 * Wraps extended packet 46, built only by read, which keeps the whole stream body as its data.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended packet 46: a network. Its body is kept as read.
 */
public class NetworkBlock extends BaseByteMessage implements Writable {

    private NetworkBlock(final byte[] data) {
        // QueryNameRequest also passes id 46, but with false instead of true.
        super(46, true, data);
    }

    public static NetworkBlock read(final InputStream stream) throws IOException {
        return new NetworkBlock(readAll(stream));
    }
}
