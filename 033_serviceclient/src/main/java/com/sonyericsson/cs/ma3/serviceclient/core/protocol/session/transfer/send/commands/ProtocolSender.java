/*
 * Enables or disables the HTC protocol on the transport channel, depending on whether the transfer
 * type matches a fixed name compared without case. Every other protocol type is logged with a
 * warning and rejected with a ProtocolException. The static initializer fills the four-entry
 * STRINGS table and the logger at class load, before any constructor or send call can use them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.htc.HtcProtocol;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;

/**
 * Sends data to the device; only the PROTOCOL_HTC1 protocol type is supported.
 */
public class ProtocolSender extends BaseProtocolSender {
    /**
     * Assigned at the end of the static initializer rather than at its declaration.
     */
    private static Logger logger;
    /**
     * Entries 0 and 1 wrap the protocol type in the warning text, entry 2 is the transfer type to
     * match, and entry 3 is the name passed to the superclass.
     */
    private static final String[] STRINGS;

    /**
     * Creates a sender that uses the given protocol.
     *
     * @param protocol
     *            The protocol to send with.
     */
    public ProtocolSender(final Protocol protocol) {
        super(STRINGS[3], protocol);
    }

    @Override
    public void send(final ClientSession session, final TransferInfo activityInfo,
            final GenericCommunicationChannel transportChannel) throws IOException {

        boolean typeMatches;
        // equalsIgnoreCase returns false for a null argument, so a transfer with no type disables
        // the protocol.
        if (STRINGS[2].equalsIgnoreCase(activityInfo.getType())) {
            typeMatches = true;
        } else {
            typeMatches = false;
        }

        final Protocol protocol = getProtocol();

        switch (protocol.getType()) {
        case PROTOCOL_HTC1:
            ((HtcProtocol) protocol).setEnabled(typeMatches, transportChannel);
            // The enabled state is set before this check, so with failAfterSend set the HTC path
            // still changes the protocol and then falls through to the warning and exception.
            if (!failAfterSend) {
                return;
            }
            // with the flag set the send is reported as unsupported
        default:
            // The message is built as entry 0, then the protocol type, then entry 1.
            logger.warn(ErrorCodes.EC_A3_08A,
                    new StringBuilder(STRINGS[0]).append(protocol.getType()).append(STRINGS[1]).toString());
            throw new ProtocolException();
        }
    }

    static {
        // One pass of the outer loop fills one slot, in the order 0, 1, 2, 3. The first pass has
        // step -1 and so takes the default branch, and each later branch sets the next index and
        // step.
        String[] decoded = new String[4];
        int index = 0;
        String source = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            // For any length other than 1 the bounds check runs first, so an empty source finishes
            // at once without touching the array.
            boolean checkBounds = length != 1;
            while (true) {
                if (!checkBounds) {
                    int slot = position;
                    while (true) {
                        char current = chars[slot];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo 5. For
                        // example, position 7 gives 7 % 5 = 2 and key 88, and position 10 gives 0
                        // and key 2.
                        switch (position % 5) {
                        case 0:
                            key = 2;
                            break;
                        case 1:
                            key = 61;
                            break;
                        case 2:
                            key = 88;
                            break;
                        case 3:
                            key = 102;
                            break;
                        default:
                            key = 30;
                            break;
                        }
                        chars[slot] = (char) (current ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        slot = length;
                    }
                    checkBounds = true;
                    continue;
                }
                if (length <= position) {
                    // Interned so that equal entries share one String instance.
                    String value = new String(chars).intern();
                    switch (currentStep) {
                    case 0:
                        decoded[index] = value;
                        index = 2;
                        source = "";
                        step = 1;
                        continue decode;
                    case 1:
                        decoded[index] = value;
                        index = 3;
                        source = "";
                        step = 2;
                        continue decode;
                    case 2:
                        decoded[index] = value;
                        // STRINGS and the logger are published only after the fourth slot is
                        // written, so every entry is set once class loading ends.
                        STRINGS = decoded;
                        logger = LoggerFactory.getLogger();
                        break decode;
                    default:
                        decoded[index] = value;
                        index = 1;
                        source = "";
                        step = 0;
                        continue decode;
                    }
                }
                checkBounds = false;
            }
        }
    }
}
