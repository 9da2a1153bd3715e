package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a stream to the phone as it is, in frames of {@link FrameCodec#encodePayload} (at most
 * {@link #CHUNK_SIZE} bytes each, with their checksums). The phone answers each frame with one
 * byte: ACK takes the next frame, NACK asks for the same frame again, at most
 * {@link FrameCodec#MAX_RETRIES} times. The end byte closes the transfer and is acknowledged too.
 */
public class RawStreamWriter {

    /** The largest payload a frame's one-byte length (payload length - 1) can give. */
    public static final int CHUNK_SIZE = 256;

    private static final Logger LOG = LoggerFactory.getLogger();

    private final InputStream input;

    private final GenericCommunicationChannel channel;

    public RawStreamWriter(InputStream input, GenericCommunicationChannel channel) {
        this.input = input;
        this.channel = channel;
    }

    /**
     * @return the number of payload bytes written
     * @throws IOException when the stream or the channel fails, or the phone refuses a frame
     */
    public long write() throws IOException {
        long written = 0;
        byte[] buffer = new byte[CHUNK_SIZE];
        int read;
        while ((read = fill(buffer)) > 0) {
            byte[] chunk = new byte[read];
            System.arraycopy(buffer, 0, chunk, 0, read);
            send(FrameCodec.encodePayload(chunk));
            written += read;
        }
        send(FrameCodec.getEndByte());
        LOG.debug(written + " bytes written");
        return written;
    }

    private int fill(byte[] buffer) throws IOException {
        int count = 0;
        while (count < buffer.length) {
            int n = input.read(buffer, count, buffer.length - count);
            if (n < 0) {
                break;
            }
            count += n;
        }
        return count;
    }

    private void send(byte[] frame) throws IOException {
        for (int attempt = 0; attempt <= FrameCodec.MAX_RETRIES; attempt++) {
            if (!channel.writeBytes(frame)) {
                throw new IOException("Frame not written");
            }
            channel.setReadTimeout(FrameCodec.TIMEOUT_MS);
            byte answer = channel.readBytes(1)[0];
            if (answer == FrameCodec.getAckByte()[0]) {
                return;
            }
            if (answer != FrameCodec.getNackByte()[0]) {
                throw new IOException("Unexpected answer " + Integer.toHexString(answer & 0xFF));
            }
            LOG.debug("Frame refused, sent again");
        }
        throw new IOException("Frame refused " + (FrameCodec.MAX_RETRIES + 1) + " times");
    }
}
