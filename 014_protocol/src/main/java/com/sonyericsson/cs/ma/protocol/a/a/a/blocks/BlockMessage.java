package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseBlockMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Block message that carries a raw byte array.
 */
public class BlockMessage extends BaseBlockMessage implements Writable {
    private byte[] data;

    /**
     * Base constructor. Use the {@link #read(InputStream, int) read method} to retrieve a message from a input stream.
     * 
     * @param id The message id.
     * @param data The data.
     */
    private BlockMessage(int id, final byte[] data) {
        super(id, 23, 30, true);
        this.data = data;
    }

    /**
     * Retrieve the data.
     *
     * @return The data.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(data);
    }

    public static BlockMessage read(final InputStream inputStream, final int id) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, buffer, 2048, true);
        return new BlockMessage(id, buffer.toByteArray());
    }
}
