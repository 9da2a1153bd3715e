/*
 * Switches the channel to the baud rate given in the row and, once the channel accepts it, clears
 * the receive buffer. It returns false and logs a warning if the channel refuses the rate, if the
 * rate text is not a whole number, or if an IOException or RuntimeException is thrown. The
 * protocol passed to the constructor is used only to name its type in the refusal warning.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocol.handlers;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma.protocol.Protocol;

import java.io.IOException;

/**
 * Script method that switches the phone's channel to the baud rate the row gives, on a platform
 * whose protocol allows it.
 */
public class SetBaudRateHandler extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String RATE = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    private final Protocol protocol;

    public SetBaudRateHandler(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        RowParameters params = new RowParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        try {
            // The text is trimmed before parsing, so " 115200 " gives 115200. Text that is not a
            // whole number throws NumberFormatException, a RuntimeException that the catch below
            // turns into false.
            int rate = Integer.parseInt(params.get(RATE).trim());
            if (!channel.setBaudrate(rate)) {
                LOG.warn(getName() + ": " + protocol.getType() + " channel refused " + rate);
                return false;
            }
            // This runs only after the channel accepts the rate. It drops bytes already received,
            // so later reads do not start with data that arrived before the switch.
            channel.emptyRxBuffer();
        } catch (IOException | RuntimeException e) {
            LOG.warn(getName() + ": " + e);
            return false;
        }
        // This line is reached only on success. The parameters were already logged before the
        // attempt.
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
