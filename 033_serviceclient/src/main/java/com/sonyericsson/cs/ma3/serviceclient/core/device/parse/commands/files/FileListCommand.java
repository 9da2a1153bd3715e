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
 * Script method that lists the files on the phone, through the file transfer support of the RAPI
 * protocol, into the script array variable the row names. It fails when the phone gives no list.
 */
public class FileListCommand extends BaseScriptMethod {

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
        String[] names = new RapiProtocol().listNames(channel);
        if (names == null || !session.setStringArray(params.get(RESULT), names)) {
            LOG.warn(getName() + ": no file list");
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
