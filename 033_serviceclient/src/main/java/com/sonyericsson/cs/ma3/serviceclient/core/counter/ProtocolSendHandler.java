/*
 * Runs one script row that sends a parameter to the device. The row's method name must equal entry
 * 3 of the message table, and the protocol must be of the RAPI type, in which case the first and
 * second arguments go to sendParameter. Any other protocol type is reported and raised as a
 * ProtocolException, which the catch below turns into a failure. Communication errors become a
 * warning when the row asks to ignore them, and the result is logged either on exit or as an error
 * event.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.CommunicationException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.script.params.ScriptParams;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public class ProtocolSendHandler extends BaseScriptMethod {
    private static final String[] strings;
    static {
        // Decodes the message table with a repeating five-value key.
        String[] encoded = {
            "", "", "", "", "", ""
        };
        int[] key = {
            57, 104, 80, 93, 33
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char)(chars[j] ^ key[j % key.length]);
            }
            strings[i] = new String(chars).intern();
        }
    }

    private static Logger log = LoggerFactory.getLogger();

    private Protocol protocol;

    private ScriptParams params;

    public ProtocolSendHandler(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel,
            ProgressListener progressListener) {
        // Starts true and is set again in each branch of the try and catch, so only the catch's
        // else branch yields false.
        boolean opSuccessful = true;

        // The logger is static, so each call registers the session as an appender on the logger
        // that all instances share.
        log.addAppender(session);

        params = new ScriptParams(scriptRow.aScriptRowParameters);

        ParserLogger.logEntry(log, this, params);

        String methodName = params.getMethodName();

        // Any other method name is reported with the name appended and ends the step without
        // touching the device.
        if (methodName.equals(strings[3])) {
            try {
                // The cast below is reached only for the RAPI type, so for any other type protocol
                // need not be a RapiProtocol.
                switch (protocol.getType()) {
                    case PROTOCOL_RAPI:
                        ((RapiProtocol)protocol)
                            .sendParameter(channel, params.getFirstArgument(),

                                  params.getSecondArgument());
                        opSuccessful = true;
                        break;

                    default:
                        log.reportError(ErrorCodes.EC_A3_07F, strings[4]
                            + protocol.getType() + strings[5]);
                        // This throw is caught by the handler below, which reports it under its
                        // own error code and returns false unless it is a CommunicationException
                        // with the ignore flag set.
                        throw new ProtocolException();
                }

            }
            catch (Exception e) {
                // Communication errors are tolerated when the script row allows it.
                if (params.isIgnoreCommunicationErrors()
                    && e instanceof CommunicationException) {
                    log.warn(strings[1]);
                    opSuccessful = true;
                }
                else {
                    log.reportError(ErrorCodes.EC_A3_06C, e.getMessage());
                    opSuccessful = false;

                }

            }

            // On failure, this event follows the error already reported in the catch, so a failure
            // is logged twice.
            if (opSuccessful) {
                ParserLogger.logExit(log, this);
                return true;
            }
            else {
                ParserLogger.logEvent(log, ErrorCodes.EC_A3_06F, this,
                                      strings[0]);
                return false;
            }
        } else {
            ParserLogger.logEvent(log, ErrorCodes.EC_A3_06E, this,
                                  strings[2] + methodName);
            return false;
        }

    }
}
