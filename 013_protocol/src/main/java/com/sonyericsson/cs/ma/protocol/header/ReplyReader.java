package com.sonyericsson.cs.ma.protocol.header;

import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A reply frame of the phone, read from a channel.
 */
public abstract class ReplyReader {

    /** When set, a valid header is still reported as an error (shared switch; off by default). */
    public static boolean rejectValidHeaders;

    /**
     * Reads this reply from the channel.
     *
     * @throws ResponseException if the frame is not a reply of this kind.
     */
    public abstract void parse(GenericCommunicationChannel channel) throws ResponseException, IOException;

    /**
     * @return the bytes of the frame read.
     */
    public abstract byte[] getPayload();

    /**
     * @return true if the reply read is what was asked for.
     */
    public abstract boolean isValid();

    /**
     * Reads a reply within the given time.
     *
     * @throws ResponseException if the reply is malformed or not valid.
     */
    public static void read(GenericCommunicationChannel channel, ReplyReader reply, long timeoutMilliseconds)
            throws IOException {
        channel.setReadTimeout(timeoutMilliseconds);
        reply.parse(channel);
        if (!reply.isValid()) {
            throw new ResponseException(reply.getClass().getSimpleName());
        }
    }
}
