package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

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
        byte[] chunk = new byte[2048];
        for (int n = stream.read(chunk); n != -1; n = stream.read(chunk)) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
