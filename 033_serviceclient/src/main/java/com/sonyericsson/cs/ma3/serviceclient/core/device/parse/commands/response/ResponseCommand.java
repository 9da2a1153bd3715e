package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.response;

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
 * Script method that reads the phone's answer from the channel into the script variable the row
 * names: byte by byte until the answer has the row's length or holds the row's expected text, or
 * the row's timeout passes. It fails when the expected text does not come.
 */
public class ResponseCommand extends BaseScriptMethod {

    /** The method name and the parameter names, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String EXPECTED = "";

    public static final String LENGTH = "";

    public static final String TIMEOUT = "";

    public static final String RESULT = "";

    /** Timeout when the row gives none, in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 5000;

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
        String expected = params.get(EXPECTED);
        String answer = readResponse(channel, number(params.get(TIMEOUT), DEFAULT_TIMEOUT),
                number(params.get(LENGTH), -1), -1, expected);
        if (expected != null && answer.indexOf(expected) == -1) {
            LOG.warn(getName() + ": no expected answer in [" + answer + "]");
            return false;
        }
        if (!session.setObject(params.get(RESULT), answer)) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }

    private static int number(String value, int otherwise) {
        return value == null ? otherwise : Integer.parseInt(value.trim());
    }
}
