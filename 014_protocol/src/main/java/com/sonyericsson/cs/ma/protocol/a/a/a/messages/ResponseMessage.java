package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * A response without body.
 */
public abstract class ResponseMessage extends BaseMessage {

    protected ResponseMessage(final int id) {
        super(id, false);
    }

    /**
     * Reads a response body, which must be empty.
     *
     * @throws ProtocolFormatException if the stream holds data.
     */
    protected static void readResponse(final InputStream stream) throws IOException {
        if (stream.read() != -1) {
            throw new ProtocolFormatException("Unexpected data in an empty response");
        }
    }
}
