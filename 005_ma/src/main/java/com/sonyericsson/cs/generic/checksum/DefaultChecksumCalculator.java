package com.sonyericsson.cs.generic.checksum;

import com.sonyericsson.cs.generic.io.CopyHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Feeds a whole stream into a {@link java.util.zip.Checksum} (Adler32, CRC32, ...).
 */
public class DefaultChecksumCalculator {

    /**
     * Reads the stream to its end, updating the checksum with every byte; the stream is not closed.
     *
     * @return the checksum's value after the last byte
     * @throws IOException if reading fails
     */
    public long calculate(java.util.zip.Checksum checksum, InputStream in) throws IOException {
        new CopyHelper().copy(checksum, in, Long.MAX_VALUE);
        return checksum.getValue();
    }
}
