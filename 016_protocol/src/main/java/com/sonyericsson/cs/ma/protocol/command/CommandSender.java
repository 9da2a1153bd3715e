package com.sonyericsson.cs.ma.protocol.command;

import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.ProtocolFormatException;
import com.sonyericsson.cs.ma.protocol.option.ProtocolOption;
import com.sonyericsson.cs.ma.protocol.transfer.BulkReader;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a named data stream: the name first, then the data as a bulk transfer.
 */
public class CommandSender {

    private final BulkReader bulk = new BulkReader();

    /**
     * @param session the session that writes the name.
     * @param channel the channel to the phone.
     * @param input the data.
     * @param size the number of bytes of the data (not checked here).
     * @param options the options of the request (none are defined).
     * @param name the name of the data.
     * @param timeout the time to wait for each answer, in milliseconds.
     * @throws ChannelException if the channel fails (other I/O failures come wrapped in it).
     */
    public void send(SessionAware session, GenericCommunicationChannel channel, InputStream input, long size,
            ProtocolOption[] options, String name, long timeout)
            throws ChannelException, ProtocolFormatException, FrameCorruptException {
        try {
            session.writeString(channel, name);
            bulk.read(channel, input, timeout);
        } catch (ChannelException | ProtocolFormatException | FrameCorruptException e) {
            throw e;
        } catch (IOException e) {
            throw new ChannelException(e);
        }
    }
}
