package com.sonyericsson.cs.generic.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: read a buffer full, copy a stream, close without complaint.
 */
public class StreamUtils {

    protected StreamUtils() {
    }

    /**
     * Reads until the buffer is full or the stream ends.
     *
     * @return the number of bytes read: less than the buffer's length only at the end of the
     *         stream, 0 when the stream had already ended
     */
    public static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /** Same as {@link #readFully(InputStream, byte[])}. */
    public static int read(InputStream in, byte[] buffer) throws IOException {
        return readFully(in, buffer);
    }

    /** Same as {@link #readFully(InputStream, byte[])}. */
    public static int readBlock(InputStream in, byte[] buffer) throws IOException {
        return readFully(in, buffer);
    }

    /**
     * Copies the input to the output until the input ends, through a buffer of the given size.
     *
     * @param close when true, both streams are closed afterwards, also when the copy fails
     * @return the number of bytes copied
     */
    public static long copy(InputStream in, OutputStream out, int bufferSize, boolean close)
            throws IOException {
        try {
            byte[] buffer = new byte[bufferSize];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } finally {
            if (close) {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    /** Closes the stream if it is not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing to do: the stream is given up
            }
        }
    }

    /** Same as {@link #closeQuietly(Closeable)}. */
    public static void close(Closeable stream) {
        closeQuietly(stream);
    }

    /** Same as {@link #closeQuietly(Closeable)}. */
    public static void closeStream(Closeable stream) {
        closeQuietly(stream);
    }
}
