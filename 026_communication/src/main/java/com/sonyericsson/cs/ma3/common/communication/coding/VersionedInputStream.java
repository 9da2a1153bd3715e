package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.ma3.common.security.DecryptingInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that "knows" its version. It reads a marker byte telling
 * whether the data is encoded, followed by a version byte.
 */
class VersionedInputStream extends InputStream {

    private InputStream source = null;

    private byte version;

    private static final String[] messages;
    static {
        messages = new String[] { decode(""), decode(""), };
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
                    key = 52;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct a versioned input.
     *
     * @param stream The underlying stream from which to extract version.
     * @throws IOException If version cannot be retrieved.
     */
    public VersionedInputStream(final InputStream stream) throws IOException {
        this.source = null;

        final byte[] headerData = new byte[1];
        final byte[] versionByte = new byte[1];

        InputStream baseStream = stream;
        baseStream.read(headerData);

        if (headerData[0] == '1') {
            baseStream = new DecryptingInputStream(stream);
        } else if (headerData[0] != '0') {
            throw new IOException(messages[0]);
        }

        baseStream.read(versionByte);
        this.version = versionByte[0];

        if (this.version != 0) {
            throw new IOException(messages[1] + this.version);
        }

        this.source = baseStream;
    }

    @Override
    public int read() throws IOException {
        return this.source.read();
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        return this.source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (this.source != null) {
            this.source.close();
        }
    }
}
