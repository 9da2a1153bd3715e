package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.generic.format.ByteFormatter;
import com.sonyericsson.cs.generic.text.Encodings;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream wrapper that will capture the bytes that are read
 * (until the buffer length is reached).
 */
class CapturingInputStream extends InputStream {

    private InputStream input;

    private byte[] buffer;

    private int bufferPos;

    private boolean endReached;

    private static final String[] messages;
    static {
        messages = new String[] { decode(""), decode(""), decode(""), };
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
                    key = 119;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Construct a capturing input stream.
     *
     * @param thisInput The input stream to forward all read actions to.
     * @param bufferSize The number of bytes to capture.
     */
    public CapturingInputStream(final InputStream thisInput, final int bufferSize) {
        this.input = thisInput;
        this.buffer = new byte[bufferSize];
        this.bufferPos = 0;
        this.endReached = false;
    }

    @Override
    public int read() throws IOException {
        final int data = this.input.read();
        if (data < 0) {
            this.endReached = true;
        } else {
            if (this.bufferPos < this.buffer.length) {
                this.buffer[this.bufferPos] = (byte) (data & 0xFF);
                ++this.bufferPos;
            }
        }

        return data;
    }

    @Override
    public int read(final byte[] payload, final int offset, final int length) throws IOException {
        final int dataRead = this.input.read(payload, offset, length);
        if (dataRead < 0) {
            this.endReached = true;
        } else {
            if (this.bufferPos < this.buffer.length) {
                final int toCopy = Math.min(this.buffer.length - this.bufferPos, dataRead);
                System.arraycopy(payload, offset, this.buffer, this.bufferPos, toCopy);
                this.bufferPos += toCopy;
            }
        }

        return dataRead;
    }

    /**
     * Retrieves (as much as possible) of the captured bytes.
     *
     * @return Captured bytes.
     */
    public byte[] getCapturedBytes() {
        try {
            while (true) {
                if (!(this.bufferPos < this.buffer.length) || this.endReached) {
                    break;
                }

                this.read(new byte[1000], 0, 1000);
            }
        } catch (final IOException e) {
            // Keep whatever was captured before the failure.
        }

        byte[] buff = this.buffer;
        if (this.bufferPos < this.buffer.length) {
            buff = new byte[this.bufferPos];
            System.arraycopy(this.buffer, 0, buff, 0, this.bufferPos);
        }
        return buff;
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    /**
     * Build exception with as much context data about handled
     * bytes as possible.
     *
     * @param e Exception present.
     * @return New exception wrapping the old one and with the extra context information.
     */
    public IOException buildException(final Exception e) {
        final String exceptionText = ExceptionFormatter.format(e);
        final byte[] capturedBytes = this.getCapturedBytes();

        final String hexBytes = ByteFormatter.toHexString(capturedBytes);
        final String asciiBytes = ByteFormatter.toPrintableString(capturedBytes, Encodings.DEFAULT, false);

        final String fullMessage = exceptionText + "\n" + messages[2] + capturedBytes.length + messages[0] + hexBytes + messages[1] + asciiBytes;
        return new IOException(fullMessage);
    }
}
