package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message that carries raw bytes.
 */
public class RawBytesMessage extends BaseMessage implements Writable {

    /**
     * The raw data.
     */
    private byte[] data;

    /**
     * Create a raw bytes message.
     * 
     * @param data
     *        the data
     */
    private RawBytesMessage(final byte[] data) {
        super(64, true);
        this.data = data;
    }

    /**
     * Get the data.
     * 
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Write the raw data to an <code>OutputStream</code>.
     * 
     * @param os
     *        the OutputStream to write to
     * @throws IOException
     *         if writing fails for some reason
     */
    @Override
    public void write(final OutputStream os) throws IOException {
        os.write(data);
    }

    /**
     * Read a message from an InputStream.
     * 
     * @param is
     *        the InputStream
     * @return the resulting message
     * @throws IOException
     *         if reading fails
     */
    public static RawBytesMessage read(final InputStream is) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StreamUtils.copy(is, baos, 2048, true);
        final RawBytesMessage msg = new RawBytesMessage(baos.toByteArray());
        return msg;
    }
}
