/*
 * Runs one script row by reading its stream parameters, getting the named data file from the
 * shared cache and writing that file's stream to the phone through RawStreamWriter. It returns
 * false when no cache entry comes back or the write throws IOException. Otherwise it logs the
 * transfer statistics and the row entry and returns true.
 */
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
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script.RawStreamWriter;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;

import java.io.IOException;
import java.io.InputStream;

/**
 * Script method that streams the data file the row names to the phone as it is, in acknowledged
 * frames ({@link RawStreamWriter}).
 */
public class StreamTransferScript extends BaseScriptMethod {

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
        // params is a field rather than a local, so it keeps this row's parameters after execute
        // returns.
        params = new StreamParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        // A null entry means the file could not be got, and the row fails before anything is sent
        // on the channel.
        FileEntry entry = DataFileCache.getInstance().createEntry(session, row, params.getFileReference(), listener);
        if (entry == null) {
            return false;
        }
        LOG.info(describe(entry));
        // The start time is taken before the stream is opened, so the logged statistics count
        // opening the file as well as writing it.
        long start = System.currentTimeMillis();
        InputStream in = entry.openStream();
        try {
            // logTransferStats runs only when write returns normally, so a failed transfer logs no
            // statistics.
            logTransferStats(new RawStreamWriter(in, channel).write(), start);
        } catch (IOException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        } finally {
            // The stream is closed on both the success and the IOException path, and a close
            // failure does not change the result.
            StreamUtils.closeQuietly(in);
        }
        // The entry is logged only after a completed write.
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
