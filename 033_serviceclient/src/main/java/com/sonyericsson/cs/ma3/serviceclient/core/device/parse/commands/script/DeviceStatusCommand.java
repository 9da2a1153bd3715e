package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.script;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Script method that gives the script the connection state of its phone, in the script variable
 * the row names. It fails when the phone reports an error.
 */
public class DeviceStatusCommand extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String STATE_VARIABLE = "";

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
        if (session.getDevice().hasError()) {
            LOG.warn(getName() + ": the phone reports an error");
            return false;
        }
        if (!session.setObject(params.get(STATE_VARIABLE), session.getDevice().getState())) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
