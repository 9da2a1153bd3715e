/*
 * Reads the data file from the file cache and writes it to the phone over a command channel built
 * on the script's channel. The result is true only if every block is sent and the completion check
 * passes. A missing cache entry, or an IOException or ProtocolException from reading, sending or
 * checking, makes it return false after a warning. The cache stream is closed in every case.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.parse.commands.filetransfer;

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
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.DeviceCommandChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;

import java.io.IOException;
import java.io.InputStream;

/**
 * Script method that sends the data file the row names to the phone as write commands of the
 * device command channel, one block of at most {@link #BLOCK_SIZE} bytes each, each confirmed by
 * the phone, which must report the whole transfer complete at the end.
 */
public class FileTransferRowHandler extends BaseScriptMethod {

    /** The method name, hidden like the other names of the scripts. */
    public static final String NAME = "";

    /**
     * Blocks are at most this size, and a short read gives a shorter block. With full reads, a
     * 5000-byte file goes as 2048, 2048 and 904 bytes.
     */
    public static final int BLOCK_SIZE = 2048;

    private static final Logger LOG = LoggerFactory.getLogger();

    @Override
    public String getCommandName() {
        return NAME;
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow row, GenericCommunicationChannel channel,
            ProgressListener listener) {
        params = new StreamParameters(row.aScriptRowParameters);
        ParserLogger.logResult(LOG, this, params);
        // A null entry means the cache could not supply the file, so the method fails before any
        // command is sent.
        FileEntry entry = DataFileCache.getInstance().createEntry(session, row, params.getFileReference(), listener);
        if (entry == null) {
            return false;
        }
        LOG.info(describe(entry));
        // The start time and the byte count feed the statistics logged after a successful
        // transfer.
        long start = System.currentTimeMillis();
        long sent = 0;
        InputStream in = entry.openStream();
        try {
            DeviceCommandChannel commands = new DeviceCommandChannel(channel);
            byte[] buffer = new byte[BLOCK_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                // The block is copied down to the bytes actually read, so a short read sends no
                // stale bytes left in the buffer from the block before.
                byte[] block = new byte[read];
                System.arraycopy(buffer, 0, block, 0, read);
                commands.sendPacket(commands.buildWriteCommand(block), true);
                sent += read;
            }
            // This runs only after the stream is used up. If it throws, the method returns false,
            // just as a failure inside the loop does.
            commands.checkComplete();
        } catch (IOException | ProtocolException e) {
            LOG.warn(getName() + ": " + e.getMessage());
            return false;
        } finally {
            // The cache stream is closed whether the method returns true or false.
            StreamUtils.closeQuietly(in);
        }
        // This is reached only on success, so the logged count covers a complete transfer.
        logTransferStats(sent, start);
        ParserLogger.logEntry(LOG, this);
        return true;
    }
}
