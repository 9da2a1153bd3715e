/*
 * Loads a file named by a script row and sends its contents to a communication channel. The row's
 * parameters give a file reference, and DataFileCache turns it into a FileEntry. The entry's type
 * decides how the data goes out: one type through FileTransfer and another through
 * RawStreamWriter. Each success logs transfer statistics and an entry, then returns true. A
 * missing entry, an unknown type or any exception logs an event with its own error code and
 * returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.InputStream;

/**
 * This class is responsible for loading data described by a script row.
 */
public class ScriptRowLoader extends BaseScriptMethod {

    private static Logger log = LoggerFactory.getLogger();

    /**
     * Filled once by the static block below and read only by index in execute, so the order of the
     * entries matters: strings[0] and strings[3] are the two accepted entry types, and the others
     * build log messages.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XOR-decodes an obfuscated message string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        // Each character is XORed with a key picked by its position modulo five, so the key
        // sequence repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Loads the file described by the script row to the channel.
     *
     * @param session Current session
     * @param dataScriptRow Script row
     * @param channel Communication channel
     * @param progressListener Progress listener
     * @return True if successful, False otherwise
     */
    @Override
    protected boolean execute(final ClientSession session, final DataScriptRow dataScriptRow,
            final GenericCommunicationChannel channel, final ProgressListener progressListener) {
        StreamParameters parameterParser = new StreamParameters(dataScriptRow.aScriptRowParameters);
        ParserLogger.logResult(log, this, parameterParser);
        FileEntry fileEntry = DataFileCache.getInstance().createEntry(session, dataScriptRow,
                parameterParser.getFileReference(), progressListener);
        // No stream has been opened yet, so returning here needs no cleanup.
        if (fileEntry == null) {
            ParserLogger.logEvent(log, ErrorCodes2.EC_01_10D, this, strings[4]);
            return false;
        }
        log.info(describe(fileEntry));
        // The stream is opened outside the try, but the finally block closes it on every later
        // path, including an unknown type and an exception.
        InputStream inputStream = fileEntry.openStream();
        long size = fileEntry.getSize();
        // The start time is taken just before dispatch, so the time measured for logTransferStats
        // covers only the transfer or write call.
        long startTime = System.currentTimeMillis();
        String type = fileEntry.getType();
        try {
            // If getType returns null, equals throws a NullPointerException inside the try, and
            // the catch turns it into a false result.
            if (type.equals(strings[0])) {
                FileTransfer transfer = new FileTransfer(inputStream, channel);
                transfer.transferFile();
                logTransferStats(size, startTime);
                ParserLogger.logEntry(log, this);
                return true;
            } else if (type.equals(strings[3])) {
                RawStreamWriter writer = new RawStreamWriter(inputStream, channel);
                writer.write();
                logTransferStats(size, startTime);
                ParserLogger.logEntry(log, this);
                return true;
            } else {
                // An unmatched type is logged with the type text between two message parts, and
                // nothing is sent to the channel.
                ParserLogger.logEvent(log, ErrorCodes2.EC_01_10E, this, strings[1] + type + strings[5]);
                return false;
            }
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            ParserLogger.logEvent(log, ErrorCodes2.EC_01_10F, this, strings[2] + e.getMessage());
            return false;
        } finally {
            StreamUtil.close(inputStream);
        }
    }
}
