/*
 * Sends the Bhq1 command of a transfer. send casts the protocol given to the constructor to
 * BhqProtocol and has it write its command to the channel; session and transferInfo are not used.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

/**
 * Writer for protocol Bhq1.
 */
public class Bhq1ChannelWriter extends BaseProtocolSender {
    
    /**
     * Name handed to the base class constructor, set once in the static block.
     */
    private static final String string;
    
    static {
        string = "";
    }
    
    /**
     * Create Bhq1 channel writer.
     * @param protocol
     *            Bhq1 protocol class.
     */
    public Bhq1ChannelWriter(Protocol protocol) {
        // The protocol is not checked here, so a non-Bhq protocol fails only later, with
        // ClassCastException in send.
        super(string, protocol);
    }
    
    /** {@inheritDoc} */
    @Override
    public void send(ClientSession session, TransferInfo transferInfo, GenericCommunicationChannel obexChannel)
            throws CommunicationException {
        ((BhqProtocol) getProtocol()).writeCommand(obexChannel);
    }
}
