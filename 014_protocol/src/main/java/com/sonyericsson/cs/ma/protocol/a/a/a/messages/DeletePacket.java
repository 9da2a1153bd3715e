/*
 * Holds delete packet 12 with its body kept as raw bytes, built through parse alone.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 12: a delete. Its body is kept as read.
 */
public class DeletePacket extends BaseByteMessage implements Writable {

    private DeletePacket(final byte[] data) {
        // Id 12 and false are fixed here, so no caller can choose another id.
        super(12, false, data);
    }

    public static DeletePacket parse(final InputStream stream) throws IOException {
        return new DeletePacket(readAll(stream));
    }
}
