package com.sonyericsson.cs.ma.protocol.decoding;

import com.sonyericsson.cs.ma.protocol.client.protrom.command.CommandSession;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

/**
 * Opens PROTROM command sessions on a channel.
 */
public final class CommandFactory {

    /** The id this side uses as sender. */
    private static final byte HOST_ID = ProtocolConstants.CODE_0;

    private static final CommandFactory INSTANCE = new CommandFactory();

    private CommandFactory() {
    }

    public static CommandFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param channel the channel to the phone.
     * @param address the address (message type) of the session's packets.
     * @param destination the id of the receiving layer.
     */
    public CommandSession getSession(final GenericCommunicationChannel channel, final byte address, final byte destination) {
        return new CommandSession(new ProtocolConnection(channel, HOST_ID), address, destination);
    }
}
