/*
 * Reads a payload framed by a four-byte length. The prefix is decoded with NumberCodec.toInt and
 * checked to be non-negative, and then exactly that many bytes are read and kept. The constructor
 * is private, so read is the only way to create an instance.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.blocks;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.ma.protocol.InvalidValueException;
import com.sonyericsson.cs.ma.protocol.MalformedDataException;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.BaseMessage;
import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LengthPrefixedBytes extends BaseMessage implements Writable {
    private byte[] data;

    private LengthPrefixedBytes(byte[] data) throws InvalidValueException {
        super(49, true);
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public void writeTo(OutputStream stream) {
    }

    public static LengthPrefixedBytes read(InputStream stream) throws IOException {
        DataInputStream source = new DataInputStream(stream);
        byte[] lengthBytes = new byte[4];
        source.readFully(lengthBytes);
        int length = NumberCodec.toInt(NumberCodec.subArray(lengthBytes, 0, lengthBytes.length), true);
        if (length < 0) {
            throw new MalformedDataException("Negative length prefix: " + length);
        }
        // Read in blocks so that memory grows only with the data actually received
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 4096));
        // For a length of 10000, the chunk is 4096 bytes and the reads are 4096, 4096 and 1808.
        // For a length of 0, the chunk is empty, the loop is skipped and the payload is empty. If
        // the stream ends early, readFully throws EOFException out of read.
        byte[] chunk = new byte[Math.min(length, 4096)];
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            source.readFully(chunk, 0, count);
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        byte[] payload = buffer.toByteArray();
        return new LengthPrefixedBytes(payload);
    }
}
