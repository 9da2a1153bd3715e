package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocolinfo;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ProtocolCache;

/**
 * Script method that gives the script the name of the protocol the channel speaks, as the
 * protocol cache holds it, in the script variable the row names. It fails when no protocol is
 * known for the channel.
 */
public class ProtocolInfoCommand extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String RESULT = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        RowParameters params = new RowParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        String name = ProtocolCache.getInstance().getName(channel);
        if (name == null || !session.setObject(params.get(RESULT), name)) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
