/*
 * Wraps extended packet 44, whose body is read whole from a stream by the static read factory and
 * kept unparsed.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended packet 44: a location. Its body is kept as read.
 */
public class LocationBlock extends BaseByteMessage implements Writable {

    private LocationBlock(final byte[] data) {
        // Private, so read is the only way to build one; true is passed here as by the other
        // extended blocks.
        super(44, true, data);
    }

    public static LocationBlock read(final InputStream stream) throws IOException {
        return new LocationBlock(readAll(stream));
    }
}
