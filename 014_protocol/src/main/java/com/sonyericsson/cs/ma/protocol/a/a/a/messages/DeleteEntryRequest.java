package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 69: a request to delete an entry. Its body is kept as read.
 */
public class DeleteEntryRequest extends BaseByteMessage implements Writable {

    private DeleteEntryRequest(final byte[] data) {
        super(69, false, data);
    }

    public static DeleteEntryRequest read(final InputStream stream) throws IOException {
        return new DeleteEntryRequest(readAll(stream));
    }
}
