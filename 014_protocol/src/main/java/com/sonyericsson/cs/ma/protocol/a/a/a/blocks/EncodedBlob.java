package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseByteMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message holding a private copy of a variable length byte array.
 */
public class EncodedBlob extends BaseByteMessage implements Writable {

    private byte[] data;

    /**
     * Base constructor. Use the {@link #read(InputStream)} method to retrieve a
     * message from a input stream.
     *
     * @param data The data, which is copied.
     */
    private EncodedBlob(final byte[] data) {
        super(0, true);
        this.data = ByteUtils.copy(data);
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(data);
    }

    /**
     * Read an encoded blob message.
     *
     * @param inputStream The stream to read from.
     *
     * @return The message.
     * @throws IOException If reading fails.
     */
    public static EncodedBlob read(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, buffer, 2048, true);
        return new EncodedBlob(buffer.toByteArray());
    }

    /**
     * Obtain a copy of the blob data.
     *
     * @return The data.
     */
    public byte[] getData() {
        return ByteUtils.copy(data);
    }
}
