package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.files;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;

/**
 * Script method that deletes the file the row names from the phone, through the file transfer
 * support of the RAPI protocol.
 */
public class FileDeleteCommand extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String PATH = "";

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
        String path = params.get(PATH);
        if (path == null) {
            return false;
        }
        new RapiProtocol().onDelete(channel, path);
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
