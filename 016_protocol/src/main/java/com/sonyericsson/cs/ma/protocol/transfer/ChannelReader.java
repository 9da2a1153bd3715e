package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a chunked resource (a header of 6 bytes, the size at offset 2, before each chunk) to the
 * phone until it accepts one of the chunks, then the rest of the stream.
 */
public class ChannelReader {

    public void read(GenericCommunicationChannel channel, InputStream input, long timeout) throws IOException {
        ChunkTransfer.transfer(channel, new ResponseReader(), input, timeout);
    }
}
