package com.sonyericsson.cs.generic.checksum;

import java.io.IOException;
import java.io.InputStream;

/**
 * Feeds a whole stream into a {@link java.util.zip.Checksum} (Adler32, CRC32, ...).
 */
public class DefaultChecksumCalculator {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Reads the stream to its end, updating the checksum with every byte; the stream is not closed.
     *
     * @return the checksum's value after the last byte
     * @throws IOException if reading fails
     */
    public long calculate(java.util.zip.Checksum checksum, InputStream in) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            checksum.update(buffer, 0, n);
        }
        return checksum.getValue();
    }
}
