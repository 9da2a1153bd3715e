package com.sonyericsson.cs.generic.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

class StreamUtilsTest {

    /** Hands out at most three bytes per read, as a device or socket stream does. */
    private static InputStream trickle(byte[] data) {
        return new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }
        };
    }

    @Test
    void readFullyCollectsShortReadsAndCountsTheTail() throws Exception {
        InputStream in = trickle(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
        byte[] block = new byte[8];
        assertEquals(8, StreamUtils.readFully(in, block));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, block);
        assertEquals(2, StreamUtil.readFully(in, block));
        assertEquals(0, StreamUtils.readBlock(in, block));
    }

    @Test
    void copyClosesBothStreamsAlsoWhenWritingFails() throws Exception {
        boolean[] closed = new boolean[2];
        InputStream in = new ByteArrayInputStream(new byte[5000]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }

            @Override
            public void close() {
                closed[1] = true;
            }
        };
        assertThrows(IOException.class, () -> StreamUtils.copy(in, out, 1024, true));
        assertTrue(closed[0] && closed[1]);

        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] data = new byte[5000];
        data[4999] = 7;
        assertEquals(5000, StreamUtils.copy(trickle(data), copy, 1024, false));
        assertArrayEquals(data, copy.toByteArray());
    }
}
