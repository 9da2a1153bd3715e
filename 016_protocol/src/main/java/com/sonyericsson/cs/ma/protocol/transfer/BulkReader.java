package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma.protocol.command.CommandSender;
import com.sonyericsson.cs.ma.protocol.command.SessionAware;
import com.sonyericsson.cs.ma.protocol.option.ProtocolOption;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a whole stream to the phone as one bulk transfer (type 6 frames) and waits for its answer.
 */
public class BulkReader {

    private final ResponseReader reader = new ResponseReader();

    public void read(GenericCommunicationChannel channel, InputStream input, long timeout) throws IOException {
        reader.sendStream(channel, input, timeout);
        reader.receiveResponse(channel, 6, timeout);
    }

    /**
     * Writes the given names to the phone, then sends the named stream.
     */
    public void send(GenericCommunicationChannel channel, CommandSender sender, SessionAware session, InputStream input,
            String[] names, long size, ProtocolOption[] options, String name, long timeout) throws IOException {
        for (String each : names) {
            session.writeString(channel, each);
        }
        sender.send(session, channel, input, size, options, name, timeout);
    }
}
