package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.DeviceCommandChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;

import java.nio.charset.StandardCharsets;

/**
 * Script method that hands the row itself to the phone: its parameters, as the script holds them,
 * go as one write command of the device command channel, which the phone must report complete.
 */
public class ScriptRowSender extends BaseScriptMethod {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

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
        try {
            DeviceCommandChannel commands = new DeviceCommandChannel(channel);
            commands.sendPacket(commands.buildWriteCommand(params.serialize().getBytes(StandardCharsets.ISO_8859_1)), true);
            commands.checkComplete();
        } catch (ProtocolException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
