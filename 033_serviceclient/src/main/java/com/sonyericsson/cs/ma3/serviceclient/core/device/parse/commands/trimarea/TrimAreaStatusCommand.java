package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.trimarea;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma.protocol.s1.S1Protocol;

import java.io.IOException;

/**
 * Script method that reads one trim area unit of the phone over the S1 protocol, the unit id the
 * row gives, into the script variable the row names.
 */
public class TrimAreaStatusCommand extends BaseScriptMethod {

    /** The method name and the parameter names, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String UNIT = "";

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
        byte[] data;
        try {
            data = new S1Protocol().readRecord(channel, Long.decode(params.get(UNIT))).getData();
        } catch (IOException | RuntimeException e) {
            LOG.warn(getName() + ": " + e);
            return false;
        }
        if (!session.storeBlob(params.get(RESULT), data, -1)) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
