package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Packet 61: a request to select a bank. Its body is kept as read.
 */
public class SelectBankRequest extends BaseByteMessage implements Writable {

    private SelectBankRequest(final byte[] data) {
        super(61, false, data);
    }

    public static SelectBankRequest read(final InputStream stream) throws IOException {
        return new SelectBankRequest(readAll(stream));
    }
}
