/*
 * Runs one script row that relays a numbered series of server packets, up to ten per round,
 * between a server request and a device. Each loop turn builds a CSCAMethodRequest2 from the
 * packet index, the previous reply and the previous session id. handleResponse then routes the
 * returned packet by method id, either to the Session (read or process) or out through the
 * ChannelSender, and its reply feeds the next request. Error code 2 ends early as not needed, and
 * a first code 1 restarts the series from packet 1. A second code 1 fails, as does any other code.
 * The session and sender are set up before the loop and closed in the finally block on every exit.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.base.params.ScriptRowParameters;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.request.CSCAMethodRequest2;

import java.io.IOException;

public class RetryingBlockCommand extends BaseScriptMethod {
    private static Logger logger;

    private ScriptRowParameters params;

    /**
     * A single ESC byte, handed to classes in this package through getEscapeBytes.
     */
    private static final byte[] escapeBytes = new byte[] {0x1B};

    static byte[] getEscapeBytes() {
        return escapeBytes;
    }

    static Logger getLogger() {
        return logger;
    }

    static {
        logger = LoggerFactory.getLogger();
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel, ProgressListener progressListener)
            {
        params = new ScriptRowParameters(scriptRow.aScriptRowParameters);

        ParserLogger.logEntry(logger, this, params);

        // Delay in ms from the row, used as the pause before each code-0 packet is handled; zero
        // or less means no pause.
        int timeout = params.getDelay();
        Session sessionOpener = null;
        ChannelSender channelToClientSender = new ChannelSender(this, channel);

        try {
            sessionOpener = createSession(session);
            sessionOpener.open();

            String copyright = sessionOpener.getCopyright();

            boolean ok;

            // If the sender cannot start, the command fails before any packet is requested; the
            // finally block still closes both.
            if (!channelToClientSender.start()) {
                ParserLogger.logEvent(logger, ErrorCodes2.EC_01_001, this, strings[7]);
                session.setLastError(CoreMessages.SERVICE_INFOMESSAGE_CSCA_COMMAND_FAILED);
                return false;
            }
            ok = true;
            logger.info(strings[10]);

            byte[] previousResponse = null;
            byte[] newPacket = null;
            long previousSessionId = -1;
            // Counts code-1 replies across restarts; the second one ends the command.
            int failCounter = 0;
            // Tracks what has been added to the listener since the last restart, so a restart can
            // take it back.
            int progress = 0;
            int packetIndex = 1;
            byte correctErrorCode = 2;
            int delayMillis = 1000;
            do {
                progressListener.addProgress(delayMillis);
                progress += delayMillis;

                logger.debug(strings[5] + packetIndex);

                CSCAMethodRequest2 command = new CSCAMethodRequest2(
                        packetIndex, previousResponse, previousSessionId, copyright,
                        session.getScriptId());
                new ResponseErrorChecker().checkResponse(command);

                newPacket = command.getServerPacket();

                logger.trace(strings[3] + packetIndex + strings[13]
                        + newPacket.length + strings[4] + ByteUtils.toHex(newPacket));

                // Code 0: pause for the row delay, hand the packet on, and keep the reply as input
                // for the next request.
                if (command.getErrorCode() == 0) {
                    if (timeout > 0) {
                        try {
                            Thread.sleep(timeout);
                        } catch (InterruptedException e) {
                        }
                    }
                    previousResponse = handleResponse(channelToClientSender, sessionOpener,
                            newPacket, command.getMethodId());

                    packetIndex++;
                } else if (command.getErrorCode() == correctErrorCode) {
                    logger.info(strings[12]);
                    session.setLastError(CoreMessages.SERVICE_INFOMESSAGE_CSCA_NOT_NEEDED);
                    ok = true;
                    break;
                } else if (command.getErrorCode() == 1) {
                    logger.trace(strings[0]);

                    // The code-1 packet is still delivered, and its reply is discarded; method id
                    // 100 is neither 5 nor 7, so it goes through the ChannelSender path.
                    handleResponse(channelToClientSender, sessionOpener, newPacket, 100);

                    failCounter++;
                    if (failCounter >= 2) {
                        ok = false;

                        ParserLogger.logEvent(logger,
                                ErrorCodes2.EC_03_113, this, strings[11]);

                        break;
                    }
                    // Removes the progress counted so far, then restarts the series from packet 1
                    // with no previous reply.
                    progressListener.addProgress(-progress);

                    packetIndex = 1;
                    previousResponse = null;
                    progress = 2000;
                } else {
                    ok = false;

                    ParserLogger.logEvent(logger,
                            ErrorCodes2.EC_01_002, this, strings[14]
                                    + command.getErrorCode());

                    break;
                }
                // Set after every code 0 or first code 1 reply, so the next request carries the
                // latest session id.
                previousSessionId = command.getSessionId();

                // A null reply is tolerated only when packetIndex is now 1 (after a restart) or 10
                // (after packet 9); e.g. a null reply to packet 4 leaves packetIndex at 5 and
                // fails the command.
                if (previousResponse == null) {
                    if (packetIndex == 10 || packetIndex == 1) {
                        continue;
                    }
                    ParserLogger.logEvent(logger,
                            ErrorCodes2.EC_01_003, this, strings[8]
                                    + packetIndex);

                    ok = false;

                    break;
                }

            } while (packetIndex <= 10);
            // Added on every exit through the loop, whether it succeeded or failed.
            progressListener.addProgress(1000);
            if (ok) {
                ParserLogger.logSuccess(logger, this);
            }
            return ok;
        } catch (ServiceException e) {
            // Each exception type is logged with its own code; the shared failure event after the
            // finally block is then logged and false returned.
            ParserLogger.logEventWithCause(logger,
                    ErrorCodes2.EC_01_016, this, strings[9], e);
        } catch (IOException e) {
            ParserLogger.logEventWithCause(logger,
                    ErrorCodes2.EC_01_018, this, strings[2], e);
        } catch (RetryException e) {
            ParserLogger.logEventWithCause(logger,
                    ErrorCodes2.EC_01_019, this, strings[6], e);
        } finally {
            if (sessionOpener != null) {
                sessionOpener.close();
            }
            // Close errors from the sender are ignored so they cannot replace the result.
            try {
                ChannelSender.close(channelToClientSender);
            } catch (IOException e) {
            }
        }
        ParserLogger.logEvent(logger,
                ErrorCodes2.EC_01_01B, this, strings[1]);
        return false;
    }

    /**
     * Returns a SessionOpener that is not yet open; execute calls open on it.
     */
    private Session createSession(ClientSession session) {
        SessionOpener s = new SessionOpener(this, session);
        logger.debug(strings[15]);
        return s;
    }

    @Override
    public int getParamCount(DataScriptRowParamValue[] args) {
        // Returns a fixed 12000 whatever the arguments.
        return 12000;
    }

    private byte[] handleResponse(ChannelSender channelToClientSender,
            Session sessionOpener, byte[] newPacket, int methodId)
            throws IOException, RetryException {
        // Method id 5 reads from the session without sending the packet, 7 passes the packet to
        // the session, and any other id goes out through the sender.
        if (methodId == 5) {
            logger.debug(strings[17]);
            return sessionOpener.read();
        }

        if (methodId == 7) {
            logger.debug(strings[18]);
            return sessionOpener.process(newPacket);
        }

        logger.debug(strings[16]);

        // When send reports failure, null is returned, and the caller treats that as a missing
        // reply.
        if (channelToClientSender.send(newPacket)) {
            return channelToClientSender.receive();
        }
        logger.debug(strings[19]);

        return null;
    }
    /**
     * Log texts for the steps above, filled once by the static block below.
     */
    private static final String[] strings;
    static {
        // @formatter:off
        final String[] STRINGS = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        // @formatter:on
        for (int i = 0; i < STRINGS.length; i++) {
            STRINGS[i] = decode(STRINGS[i]);
        }
        strings = STRINGS;
    }

    // The stored texts are XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
