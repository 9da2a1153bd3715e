/*
 * Sends the end command of a transfer for the A2, HTC1 or BHQ1 protocols. send switches on the
 * type of the protocol given to the constructor, casts it to the matching class and lets that
 * class write its end sequence to the channel. Any other type is logged under EC_A3_089 and
 * rejected with UnsupportedProtocolException, so nothing is written. This class mirrors the start
 * writer's structure but covers a different set of protocols.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.UnsupportedProtocolException;
import com.sonyericsson.cs.ma.protocol.bhq1.BhqProtocol;
import com.sonyericsson.cs.ma.protocol.a2.A2Protocol;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;

/**
 * Writer for protocol A2, HTC1 or BHQ1.
 */
public class HtcBhq1ChannelWriter extends BaseProtocolSender {
    /**
     * Index 2 is the name handed to the base class. In the log message, index 1 comes before the
     * protocol type and index 0 after it, which is the reverse of the start writer's order.
     */
    private static final String[] strings;
    
    private static Logger logger;
    
    static {
        String[] strArr = new String[3];
        strArr[0] = "";
        strArr[1] = "";
        strArr[2] = "";
        strings = strArr;
        logger = LoggerFactory.getLogger();
    }
    
    /**
     * Create A2/HTC1/BHQ1 writer.
     * @param protocol
     *            current protocol class.
     */
    public HtcBhq1ChannelWriter(Protocol protocol) {
        super(strings[2], protocol);
    }
    
    /** {@inheritDoc} */
    @Override
    public void send(ClientSession session, TransferInfo transferInfo, GenericCommunicationChannel obexChannel)
            throws IOException {
        Protocol protocol = getProtocol();
        // Each supported case returns right after writing. Only the default falls through to the
        // log and throw below, so adding a protocol means adding a case here.
        switch (protocol.getType()) {
        case PROTOCOL_A2:
            ((A2Protocol) protocol).writeEnd(obexChannel);
            return;
        case PROTOCOL_HTC1:
            ((HtcProtocol) protocol).writeEnd(obexChannel);
            return;
        case PROTOCOL_BHQ1:
            ((BhqProtocol) getProtocol()).writeEnd(obexChannel);
            return;
        default:
            break;
        }
        logger.info(ErrorCodes.EC_A3_089,
                new StringBuilder(strings[1]).append(protocol.getType()).append(strings[0]).toString());
        throw new UnsupportedProtocolException();
    }
}
