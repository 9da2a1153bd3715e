package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Message that carries a raw byte array.
 */
public class ChunkMessage extends BaseMessage implements Writable {

    private byte[] data;

    /**
     * Base constructor.
     *
     * @param data The data.
     */
    public ChunkMessage(final byte[] data) {
        super(53, false);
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

    /**
     * Read the remaining bytes of the stream into a result packet.
     *
     * @param inputStream The stream to read from.
     *
     * @return The result packet.
     * @throws java.io.IOException If reading fails.
     */
    public static ResultPacket read(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, baos, 2048, true);
        return new ResultPacket(baos.toByteArray());
    }

}
