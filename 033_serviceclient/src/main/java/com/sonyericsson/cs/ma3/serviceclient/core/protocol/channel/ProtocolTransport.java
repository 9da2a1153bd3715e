package com.sonyericsson.cs.ma3.serviceclient.core.protocol.channel;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.Transport;
import com.sonyericsson.cs.ma.protocol.codec.Transceiver;
import com.sonyericsson.cs.ma.protocol.impl.DefaultProtocol;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.api.FrameCodec;

/**
 * Adapts the lower-level task of communication via protocol to that of the upper
 * task of communication. Does exception handling inside its calls so that upstream
 * can assume there wont be any exceptions.
 */
public class ProtocolTransport implements FrameCodec {

    /** Transport to I/O channel */
    private Transceiver protocol;

    /* Logging*/
    private static Logger log = LoggerFactory.getLogger();

    /** Counts failed exchanges while the parser toggle is set. */
    public static int errorCount = 0;

    /** Log messages, stored XOR-encoded and decoded at class load. */
    private static final String[] messages;
    static {
        final String[] decoded = new String[] { "", "", "" };

        for (int i = 0; i < decoded.length; i++) {
            final char[] s = decoded[i].toCharArray();
            for (int d = 0; d < s.length; d++) {
                s[d] ^= (d % 5 == 0
                        ? 37
                        : (d % 5 == 1
                                ? 90
                                : (d % 5 == 2
                                        ? 104
                                        : (d % 5 == 3
                                                ? 125
                                                : 70))));
            }
            decoded[i] = new String(s).intern();
        }

        messages = decoded;
    }

    /**
    * Creates a new instance of this class.
    * @param transport {@link Transport} object that is used as the protocol to our I/O channel
    * @param connection {@link GenericCommunicationChannel} without implementation knowledge.
    */
    public ProtocolTransport(final Transport transport, final GenericCommunicationChannel connection) {
        protocol = (DefaultProtocol) transport;
        channel = connection;
    }


    @Override
    public boolean open() {

        boolean ok = false;
        Exception cause = null;
        try {
            protocol.open(channel);
            ok = true;

        } catch (ProtocolException e) {
            cause = e;
        } catch (ChannelException e) {
            cause = e;
        } catch (java.io.IOException e) {
            cause = e;
        }

        if (null != cause) {
            log.error(ErrorCodes2.EC_07_093, messages[0], cause);
        }
        return ok;
    }

    @Override
    public byte[] exchange(final byte[] param) {
    	Exception cause = null;
        byte[] ret = null;
        try {
            ret = protocol.exchange(channel, param);
        } catch (ProtocolException e) {
            cause = e;
        } catch (ChannelException e) {
            cause = e;
        } catch (java.io.IOException e) {
            cause = e;
        }

        if (null != cause) {
            log.error(ErrorCodes2.EC_07_094, messages[2], cause);
            if (ResponseParser.toggle)
				errorCount++;
        }
        return ret;
    }

    @Override
    public boolean write(final byte[] data)  {

        boolean ok = false;
        Exception cause = null;
        try {
            protocol.send(channel, data);
            ok = true;
        } catch (ProtocolException e) {
            cause = e;
        } catch (ChannelException e) {
            cause = e;
        } catch (java.io.IOException e) {
            cause = e;
        }

        if (null != cause) {
            log.error(ErrorCodes2.EC_07_095, messages[1], cause);
			if (errorCount != 0)
				ResponseParser.toggle = !ResponseParser.toggle;
        }
        return ok;
    }


    /* ---------------------------------------------------------------------- */
    /*                                                                        */
    /*  P R I V A T E  *  A T T R I B U T E S                                 */
    /*                                                                        */
    /* ---------------------------------------------------------------------- */

    /**
     * The channel used for communication by {@link #protocol}.
     */
    private GenericCommunicationChannel channel;
}
