package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import com.sonyericsson.cs.generic.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message whose body is a byte array, kept as it was read.
 */
public abstract class BaseByteMessage extends BaseMessage {

    private final byte[] data;

    protected BaseByteMessage(final int id, final boolean extended) {
        this(id, extended, new byte[0]);
    }

    protected BaseByteMessage(final int id, final boolean extended, final byte[] data) {
        super(id, extended);
        this.data = data;
    }

    /**
     * @return the body of the message.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(getData());
    }

    /**
     * Reads the rest of the stream: the body of a message.
     */
    protected static byte[] readAll(final InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        StreamUtils.copy(stream, buffer, 2048, false);
        return buffer.toByteArray();
    }
}
