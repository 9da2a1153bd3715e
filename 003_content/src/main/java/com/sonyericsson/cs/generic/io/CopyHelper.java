package com.sonyericsson.cs.generic.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

/**
 * Feeds bytes of a stream into a checksum.
 */
public class CopyHelper {

    private final byte[] buffer = new byte[8192];

    /**
     * Reads up to {@code length} bytes from the stream into the checksum.
     *
     * @return the number of bytes read; less than {@code length} only if the stream ended first
     */
    public long copy(Checksum checksum, InputStream in, long length) throws IOException {
        long done = 0;
        while (done < length) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
            if (n < 0) {
                break;
            }
            checksum.update(buffer, 0, n);
            done += n;
        }
        return done;
    }
}
