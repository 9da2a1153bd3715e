package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Base of the script methods that parse a text answer of the phone: the text of the row's source
 * variable goes through {@link #parse}, and the value that comes out is stored in the row's target
 * variable. No value (null) fails the row.
 */
public abstract class PrimaryParser extends ResponseParser {

    /** The parameter names, hidden like the other names of the scripts. */
    public static final String SOURCE = "";

    public static final String TARGET = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    /** @return the value the text gives, null when it gives none */
    protected abstract Object parse(String text, RowParameters params);

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        RowParameters params = new RowParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        StringBuffer text = new StringBuffer();
        if (!readText(session, params.get(SOURCE), text)) {
            return false;
        }
        Object value = parse(text.toString(), params);
        if (value == null || !session.setObject(params.get(TARGET), value)) {
            LOG.warn(getName() + ": no value");
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
