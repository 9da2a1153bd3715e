/*
 * Reads the phone's software id through the protocol given at construction and stores it in the
 * session under the variable the row names. readSoftwareId chooses the read call from the
 * protocol's type. The method returns false if the read throws IOException or
 * UnsupportedOperationException, if it returns null, or if the session refuses the value. Only the
 * two caught exception types are logged.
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
import com.sonyericsson.cs.ma.protocol.ProtocolHandler;

import java.io.IOException;

/**
 * Script method that reads the phone's software id with its platform's protocol, into the script
 * variable the row names.
 */
public class SoftwareID extends BaseScriptMethod {

    /** The method name and the parameter name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    public static final String RESULT = "";

    private static final Logger LOG = LoggerFactory.getLogger();

    private final Protocol protocol;

    public SoftwareID(Protocol protocol) {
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
        String id;
        try {
            // Any other RuntimeException from the read is not caught here and propagates to the
            // caller.
            id = readSoftwareId(channel);
        } catch (IOException | UnsupportedOperationException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        }
        // A null id fails without a log line. So does a session that refuses to store the value.
        if (id == null || !session.setObject(params.get(RESULT), id)) {
            return false;
        }
        ParserLogger.logEntry(LOG, this);
        return true;
    }

    private String readSoftwareId(GenericCommunicationChannel channel) throws IOException {
        // Each listed type has its own read call. Any other type falls back to getVersionNumber.
        switch (protocol.getType()) {
            case PROTOCOL_BHQ1:
                // This read is available only through ProtocolHandler, so a protocol of this type
                // must be one for the cast to succeed.
                return ((ProtocolHandler) protocol).getSoftwareId(channel);
            case PROTOCOL_S1:
                return protocol.readSoftwareVersion(channel);
            case PROTOCOL_HTC1:
                return protocol.queryVersion(channel);
            default:
                return protocol.getVersionNumber(channel);
        }
    }
}
