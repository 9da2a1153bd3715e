/*
 * Writes the row's command text to the phone, then hands the same row to ResponseCommand.execute,
 * which reads the reply, checks it and stores it. The receive buffer is emptied before the write,
 * so the reply read afterwards does not begin with bytes left over from earlier traffic. Nothing
 * is read if the command is missing, the write is refused, or an IOException is thrown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.scriptrow;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.response.ResponseCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Script method that sends the row's command text to the phone and reads its answer as
 * {@link ResponseCommand} does.
 */
public class ScriptRowCommand extends ResponseCommand {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String COMMAND = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        // No parameters are logged here; super.execute logs them when it parses the row again.
        String command = new RowParameters(row.aScriptRowParameters).get(COMMAND);
        try {
            channel.emptyRxBuffer();
            // ISO-8859-1 encodes each character as one byte, so "AT\r" becomes three bytes. A null
            // command fails before any write is attempted.
            if (command == null || !channel.writeBytes(command.getBytes(StandardCharsets.ISO_8859_1))) {
                LOG.warn(getName() + ": command not sent");
                return false;
            }
        } catch (IOException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        // super.execute applies the row's expected text, length, timeout and result variable to
        // the reply.
        return super.execute(session, row, channel, listener);
    }
}
