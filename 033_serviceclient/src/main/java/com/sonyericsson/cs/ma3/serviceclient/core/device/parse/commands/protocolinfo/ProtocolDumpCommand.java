/*
 * Writes to the info log the name and protocol type that the shared ProtocolCache holds for the
 * channel, then returns true. It sends nothing to the phone and does not change the cache. The
 * row's parameters are logged but not otherwise used.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.protocolinfo;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.shared.parameters.RowParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ProtocolCache;

/**
 * Script method that writes what the protocol cache holds for the channel (protocol name and
 * type) to the log.
 */
public class ProtocolDumpCommand extends BaseScriptMethod {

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
        ParserLogger.logResult(LOG, this, new RowParameters(row.aScriptRowParameters));
        // The cache is a single shared instance whose entries are looked up by channel. If getName
        // or getProtocolType returns null, string concatenation prints the text null, and the
        // method still succeeds.
        ProtocolCache cache = ProtocolCache.getInstance();
        LOG.info(getName() + ": " + cache.getName(channel) + " " + cache.getProtocolType(channel));
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
