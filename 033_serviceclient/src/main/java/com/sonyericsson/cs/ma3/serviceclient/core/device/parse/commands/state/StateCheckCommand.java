/*
 * Checks that the device's current state equals the state named in the row. It returns true on a
 * match; otherwise it logs the actual state and returns false. Nothing is sent to the phone, and
 * the session is not changed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.state;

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
 * Script method that checks that the phone is in the connection state the row names.
 */
public class StateCheckCommand extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String STATE = "";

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
        String state = session.getDevice().getState();
        // equals is called on the device state, not on the row parameter, so a missing parameter
        // fails the comparison instead of throwing. The comparison is case-sensitive: a state of
        // "online" does not match "Online". A null state fails and is logged as the text null.
        if (state == null || !state.equals(params.get(STATE))) {
            LOG.warn(getName() + ": state " + state);
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
