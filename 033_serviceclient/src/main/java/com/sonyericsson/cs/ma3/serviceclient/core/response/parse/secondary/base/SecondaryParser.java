package com.sonyericsson.cs.ma3.serviceclient.core.response.parse.secondary.base;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParseFailureException;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

/**
 * Base of the script methods that parse a binary answer of the phone: the bytes of the row's
 * source variable go through {@link #parse}, and the value that comes out (bytes, or a number or
 * text) is stored in the row's target variable. No value (null) fails the row.
 */
public abstract class SecondaryParser extends ResponseParser {

    /** The parameter names, hidden like the other names of the scripts. */
    public static final String SOURCE = "";

    public static final String TARGET = "";

    public static final String OFFSET = "";

    public static final String LENGTH = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    /** @return the value the bytes give, null when they give none */
    protected abstract Object parse(byte[] data, RowParameters params);

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        RowParameters params = new RowParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        Object value;
        try {
            value = parse(readBytes(session, params.get(SOURCE)), params);
        } catch (ParseFailureException | RuntimeException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        boolean stored = value instanceof byte[] ? session.storeBlob(params.get(TARGET), (byte[]) value, -1)
                : value != null && session.setObject(params.get(TARGET), value);
        if (!stored) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }

    /** @return the row's offset and length into the data (the rest of it when no length is given) */
    protected static int[] range(byte[] data, RowParameters params) {
        int offset = params.get(OFFSET) == null ? 0 : Integer.parseInt(params.get(OFFSET).trim());
        int length = params.get(LENGTH) == null ? data.length - offset : Integer.parseInt(params.get(LENGTH).trim());
        if (offset < 0 || length < 0 || offset + length > data.length) {
            throw new IllegalArgumentException(offset + "+" + length + " past " + data.length + " bytes");
        }
        return new int[] { offset, length };
    }
}
