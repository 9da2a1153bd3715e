/*
 * Sends an AT query twice, letting only the first attempt fail, then has AtProtocol detect the
 * connection mode. CENTRAL, OPEN_06 and OPEN_09 each map to their own mode identification on the
 * same channel. Other modes and every IOException are logged with error code EC_D4_001 and
 * rethrown as a new IOException.
 */
package com.sonyericsson.cs.ma.probe;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.identification.protocolmode.CentralModeIdentification;
import com.sonyericsson.cs.ma.identification.protocolmode.Open06ModeIdentification;
import com.sonyericsson.cs.ma.identification.protocolmode.Open09ModeIdentification;
import com.sonyericsson.cs.ma.probe.error.code.ErrorCode;
import com.sonyericsson.cs.ma.protocol.at.AtProtocol;
import com.sonyericsson.cs.ma.protocol.at.ConnectionMode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Class that probes and decides which protocol mode to be used and creates the handler
 * with the identification protocol for that device.
 *
 */
public class ProtocolModeProbe extends IdentificationProbe {

    /**
     * Log and error texts: [0] for a failed first query, [1] for an unknown mode, [2] as the
     * prefix of the final error.
     */
    private static final String[] messages;
    private static Logger log;

    static { /*
              * Decoder for strings.
              */
        messages = new String[] { decode(""), decode(""), decode("") };
        log = LoggerFactory.getLogger();
    }

    /**
     * Each character is XORed with a key that cycles by position modulo 5; unlike the header
     * probe, single characters get no extra mask.
     */
    private static String decode(String s) {
        char[] buf = s.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 98;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 79;
                break;
            default:
                key = 114;
                break;
            }
            buf[i] = (char)(buf[i] ^ key);
        }
        return new String(buf).intern();
    }

    private AtProtocol protocolHandler = new AtProtocol();

    public ProtocolModeProbe() { }

    @Override
    public IdentificationHandler identify(GenericCommunicationChannel channel) throws IOException {

        try {

            // the first attempt may fail, only the second one has to succeed
            try {
                // An IOException here is only logged at debug level; a failure of the second query
                // below goes to the outer catch.
                protocolHandler.sendQuery(channel);
            } catch (IOException e) {
                log.debug(messages[0]);
            }
            protocolHandler.sendQuery(channel);

            // The mode is detected only after both queries have been sent on the channel.
            ConnectionMode mode = protocolHandler.detectState(channel);

            switch (mode) {
            case CENTRAL: {
                return new IdentificationHandler(new CentralModeIdentification(channel));
            }
            case OPEN_06: {
                return new IdentificationHandler(new Open06ModeIdentification(channel));
            }
            case OPEN_09: {
                return new IdentificationHandler(new Open09ModeIdentification(channel));
            }
            default: {
                // Thrown inside the outer try, so it is caught below and rethrown with messages[2]
                // as prefix.
                throw new IOException(messages[1]);
            }
            }

        } catch (IOException e) {
            log.error(ErrorCode.EC_D4_001, messages[2], e);
            // The new exception carries the original only as text; the original exception is
            // passed to the log call but not chained.
            throw new IOException(messages[2] + e.getMessage());
        }
    }
}
