package com.sonyericsson.cs.ma.protocol.header;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Reads the header frame a phone sends after its boot header, and the model reply that follows.
 */
public class HeaderReader {

    private static final long TIMEOUT = 5000L;

    /**
     * Reads the 16 byte header frame.
     *
     * @return the header read.
     */
    public FrameHeader16 readHeader(GenericCommunicationChannel channel) throws IOException {
        FrameHeader16 header = new FrameHeader16();
        ReplyReader.read(channel, header, TIMEOUT);
        return header;
    }

    /**
     * @return the model name the phone reports.
     */
    public String readModelName(GenericCommunicationChannel channel) throws IOException {
        ModelReply reply = new ModelReply();
        ReplyReader.read(channel, reply, TIMEOUT);
        return reply.getModel();
    }
}
