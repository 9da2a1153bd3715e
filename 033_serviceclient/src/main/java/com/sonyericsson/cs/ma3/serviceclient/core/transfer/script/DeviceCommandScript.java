package com.sonyericsson.cs.ma3.serviceclient.core.transfer.script;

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
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParseFailureException;

/**
 * Script method that sends the bytes of the script variable the row names to the phone as one
 * block command of the device command channel, and stores the phone's answer in the row's result
 * variable.
 */
public class DeviceCommandScript extends BaseScriptMethod {

    /** The method name and the parameter names, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String DATA = "";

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
        byte[] answer;
        try {
            DeviceCommandChannel commands = new DeviceCommandChannel(channel);
            commands.sendPacket(commands.buildBlockCommand(readBytes(session, params.get(DATA))), true);
            answer = commands.readResponseData();
        } catch (ParseFailureException | ProtocolException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        if (!session.storeBlob(params.get(RESULT), answer, -1)) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
