/*
 * Writes a one-byte marker ('1' when encoding is requested, '0' otherwise) directly to the given
 * stream, then a version byte, and after that forwards every write, flush and close. When encoding
 * is requested, the version byte and all later data go through an EncryptingOutputStream wrapped
 * around the given stream, while the marker itself stays plain. VersionedInputStream reads the
 * same two bytes back in the same order.
 */
package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.ma3.common.security.EncryptingOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that "knows" its version.
 */
public class VersionedOutputStream extends OutputStream {

    public static final byte MARKER_NONE = 0;

    public static final byte MARKER_PLAIN = '0';

    public static final byte MARKER_ENCODED = '1';

    private boolean withHeader;

    private byte version;

    private OutputStream out = null;

    private static final String message;
    static {
        message = decode("");
    }

    /**
     * Restores a string kept in scrambled form.
     */
    private static String decode(final String scrambled) {
        final char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct a versioned output.
     * @param isEncoded True if binary transform is required.
     * @param anyversion Version to write.
     * @param stream Stream to write to.
     * @throws IOException If version cannot be written.
     */
    public VersionedOutputStream(final boolean isEncoded, final byte anyversion, final OutputStream stream) throws IOException {
        this.out = null;

        this.version = anyversion;
        this.withHeader = isEncoded;
        OutputStream baseStream = stream;

        // The marker goes out before any encryption wrapper exists, so a reader can inspect it in
        // clear and decide whether to decrypt the rest.
        byte[] data = new byte[] { this.withHeader ? MARKER_ENCODED : MARKER_PLAIN };
        baseStream.write(data);

        if (this.withHeader) {
            baseStream = new EncryptingOutputStream(stream);
        }

        // Only version 0 passes; when this throws, the marker byte has already reached the stream.
        if (anyversion != 0) {
            throw new IOException(message);
        }

        this.out = baseStream;
        // Written through out, so with encoding on the version byte is encrypted, matching
        // VersionedInputStream, which reads it from the decrypting stream.
        data = new byte[] { anyversion };
        this.out.write(data);
    }

    @Override
    public void write(final int singleByte) throws IOException {
        this.out.write(singleByte);
    }

    @Override
    public void write(final byte[] payload, final int offset, final int length) throws IOException {
        this.out.write(payload, offset, length);
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        // The null check covers out, which the constructor assigns only after the version passes.
        if (this.out != null) {
            this.out.close();
        }
    }
}
