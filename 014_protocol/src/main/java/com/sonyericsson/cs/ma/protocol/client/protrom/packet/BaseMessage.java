package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A message decoded from a packet stream: its id (the packet id it was read for) and whether it
 * came in an extended packet. Subclasses write their body by overriding either
 * {@link #write(OutputStream)} or {@link #writeTo(OutputStream)}.
 */
public abstract class BaseMessage implements Message {

    /** Shared counter flipped by the message classes; at its default the normal path runs. */
    public static int debugFlag;

    private final int id;
    private final boolean extended;

    protected BaseMessage(final int id, final boolean extended) {
        this.id = id;
        this.extended = extended;
    }

    public int getId() {
        return id;
    }

    public boolean isExtended() {
        return extended;
    }

    /**
     * Writes the body of this message; a message without body writes nothing.
     */
    public void write(final OutputStream stream) throws IOException {
    }

    /**
     * Writes the body of this message, by default through {@link #write(OutputStream)}.
     */
    public void writeTo(final OutputStream stream) throws IOException {
        write(stream);
    }

    /**
     * Reads an unsigned 32 bit number, least significant byte first.
     *
     * @throws ProtocolFormatException if the stream ends before the four bytes.
     */
    protected static long readUnsignedInt(final InputStream stream) throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int b = stream.read();
            if (b == -1) {
                throw new ProtocolFormatException("Stream ended after " + i + " of 4 bytes");
            }
            value |= ((long) b) << (8 * i);
        }
        return value;
    }
}
