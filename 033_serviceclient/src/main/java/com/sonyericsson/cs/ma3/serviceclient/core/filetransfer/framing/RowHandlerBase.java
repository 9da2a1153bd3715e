package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.DeviceCommandChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;

import java.nio.charset.StandardCharsets;

/**
 * Base of the script methods that run a script row's own command on the phone: the row gives the
 * command text, which goes to the phone as a block command of the device command channel, and the
 * script variable that takes the phone's answer.
 */
public abstract class RowHandlerBase extends BaseScriptMethod {

    /** The parameter names, hidden like the other names of the scripts. */
    public static final String COMMAND = "";

    public static final String RESULT = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    protected RowHandlerBase() {
        super();
    }

    /**
     * Sends the row's command and stores the phone's answer in the row's result variable, when
     * the row names one.
     *
     * @return false when the row has no command, the phone does not take it or the answer cannot
     *         be stored
     */
    public static boolean executeRow(RowParameters params, ClientSession session, DeviceCommandChannel transport) {
        String command = params.get(COMMAND);
        if (command == null) {
            return false;
        }
        byte[] answer;
        try {
            transport.sendPacket(transport.buildBlockCommand(command.getBytes(StandardCharsets.ISO_8859_1)), true);
            answer = transport.readResponseData();
        } catch (ProtocolException e) {
            LOG.warn(e.getMessage());
            return false;
        }
        String result = params.get(RESULT);
        return result == null || session.storeBlob(result, answer, -1);
    }
}
