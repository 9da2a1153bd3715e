package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packets 25 and 32: a request to set a flag. Its body is kept as read.
 */
public class SetFlagRequest extends BaseByteMessage implements Writable {

    private SetFlagRequest(final int id, final byte[] data) {
        super(id, false, data);
    }

    /**
     * @param variant 0 for packet 25, 1 for packet 32.
     */
    public static SetFlagRequest read(final InputStream stream, final int variant) throws IOException {
        return new SetFlagRequest(variant == 0 ? 25 : 32, readAll(stream));
    }
}
