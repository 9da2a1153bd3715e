/*
 * Restarts the phone the session is attached to. It returns true once restart returns; the row's
 * parameters are logged but not used, and the channel is not used.
 */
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
 * Script method that restarts the phone the script runs on.
 */
public class DeviceResetCommand extends BaseScriptMethod {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        ParserLogger.logResult(LOG, this, new RowParameters(row.aScriptRowParameters));
        // restart returns nothing to check. An exception thrown from it is not caught here, so the
        // success entry below is not logged in that case.
        session.getDevice().restart();
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
