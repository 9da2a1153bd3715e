/*
 * Dispatches a transfer script row to a sender chosen by its action type. ProtocolChannels.create
 * maps the action type and protocol to a BaseProtocolSender, which then runs with the session, the
 * parsed TransferInfo and the channel. A null sender is logged as an event and an exception as an
 * error, and both lead to false. cleanup sits in a finally block, so it runs after success, an
 * unknown action and an exception alike, before the result is logged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.model.transfer.TransferInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ScriptCommandBase;
import com.sonyericsson.cs.ma3.serviceclient.core.engine.parse.commands.protocol.channels.ProtocolChannels;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.session.transfer.send.commands.BaseProtocolSender;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class RequestDispatchHandler extends ScriptCommandBase {
    private static final String[] strings;
    static {
        // Decodes the message table with a repeating five-value key.
        String[] encoded = {
            "", "", "", "", "", "", ""
        };
        int[] key = {
            83, 34, 100, 117, 3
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

    public RequestDispatchHandler(Protocol cfg) {
        protocol = cfg;
    }

    @Override
    protected boolean process(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel,
            ProgressListener aProgressListener) {
        // Used as a flag that becomes 1 only when a sender finishes execute without throwing.
        int success = 0;
        // The parsed parameters are kept in params, which the logging calls and the sender then
        // read.
        params = new TransferInfo(scriptRow.aScriptRowParameters);

        ParserLogger.logEntry(log, this, params);

        String actionType = params.getActionType();
        
        log.debug(strings[1] + actionType + "");
        
        try {
            BaseProtocolSender sender = ProtocolChannels
                .create(actionType, protocol);
            // A null from create means no sender handles this action type; this is reported, and
            // success stays 0.
            if (sender != null) {
                log.debug(strings[2] + sender.getName() + "");
                sender.execute(session, params, channel);
                success = 1;
            }
            else {
                ParserLogger.logEvent(log, ErrorCodes2.EC_01_06D, this,
                                      strings[3] + actionType + "");
            }
        }
        catch (Exception e) {
            // The exception is passed to the logger along with its message.
            log.error(ErrorCodes2.EC_07_090,
                      strings[4] + actionType + strings[5] + e.getMessage(), e);
            success = 0;
        }
        finally {
            // Runs before the result logging below, whatever the outcome.
            cleanup(session, scriptRow);
        }

        if (success != 0) {
            ParserLogger.logExit(log, this);
            return true;
        }
        // Reached both for an unknown action type and after an exception, so each such failure
        // logs a second event with this code.
        ParserLogger.logEvent(log, ErrorCodes2.EC_01_06E, this,
                              strings[6] + actionType + strings[0]);
        return false;
    }
}
