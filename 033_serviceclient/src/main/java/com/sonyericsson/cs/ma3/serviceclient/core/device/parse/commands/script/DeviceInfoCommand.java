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
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * Script method that gives the script the identity of the phone it runs on: the device id and the
 * name shown for it, each in the script variable the row names.
 */
public class DeviceInfoCommand extends BaseScriptMethod {

    /** The method name and the parameter names, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String ID_VARIABLE = "";

    public static final String NAME_VARIABLE = "";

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
        BaseDevice device = session.getDevice();
        if (!session.setObject(params.get(ID_VARIABLE), device.getDeviceId())
                || !session.setObject(params.get(NAME_VARIABLE), device.getDisplayName())) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
