/*
 * Sends one cached data file to a device over a communication channel as one step of a script.
 * execute stores the row's stream parameters and asks DataFileCache for the file entry. It
 * collects the entry's properties into fileId, checkSum, dstFileName, endPoint and chunkSize by
 * matching category names against the STRINGS table. It then picks a route from the entry's type:
 * helper transfer objects, a raw channel transfer, record sending, a header packet, a ParamSender,
 * or chunked streaming. The stream opened from the entry is closed in a finally block on every
 * return. Package helpers call back through getLogger and drainFor, which reads framed replies via
 * readResponse and waitForAck.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ParserLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.BaseScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.DataBlock;
import com.sonyericsson.cs.ma3.serviceclient.core.frame.ParamSender;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.shared.parameters.StreamParameters;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class FileTransferHandler extends BaseScriptMethod {

    /**
     * Assigned in the static block only after STRINGS is filled, so it is set before any method
     * runs.
     */
    private static Logger logger;

    /**
     * Public timeout constant of 60000 ms, that is 60 seconds.
     */
    public static final int TIMEOUT_MS = 60000;

    /**
     * Message texts and property or type names, built once in the static block and read by fixed
     * index everywhere, so reordering the table changes which name each comparison and log call
     * uses.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "",
        };
        // Each entry is decoded into the same index it came from, which keeps the positional
        // indexes used in the rest of the class valid.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
        logger = LoggerFactory.getLogger();
    }

    /**
     * Mutable static flag shared by every instance. When set, the raw end point also runs
     * sendFileByType, and the header packet's first byte carries size bits instead of a checksum
     * code.
     */
    public static boolean sSkipChecks;

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats with period five; for example position 7 uses 7 % 5 = 2, so key 45.
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal decoded texts share one instance.
        return new String(chars).intern();
    }

    @Override
    protected boolean execute(ClientSession session, DataScriptRow scriptRow,
            GenericCommunicationChannel channel, ProgressListener listener) {

        // Stores the parsed row parameters in the inherited params field first, because the result
        // logging and the cache lookup below both read it.
        params = new StreamParameters(scriptRow.getScriptRowParameters());
        InputStream in = null;
        // Time the transfer started
        long start = 0;
        // Size of the file to send
        long lengthReceived = 0;

        try {
            ParserLogger.logResult(logger, this, this.params);
            FileEntry entry = DataFileCache.getInstance().createEntry(session, scriptRow,
                    this.params.getFileReference(), listener);

            // A missing cache entry is logged and ends the step with false before any stream is
            // opened.
            if (entry == null) {
                ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C0, this, STRINGS[14]);
                return false;
            }

            logger.debug(describe(entry));
            in = entry.openStream();
            DataFileProperty[] properties = entry.getProperties();
            String fileId = null;
            String checkSum = null;
            String dstFileName = null;
            String endPoint = null;
            String chunkSize = null;
            // Null slots are skipped, and a later property with the same category overwrites an
            // earlier one. Categories that are not present leave their variable null, and those
            // nulls decide which route is taken below.
            for (int i = 0; i < properties.length; i++) {
                if ((null != properties[i])
                        && properties[i].aFilePropertyCategoryName.equals(STRINGS[15])) {
                    fileId = properties[i].aFilePropertyValue;
                }

                if ((null != properties[i])
                        && properties[i].aFilePropertyCategoryName.equals(STRINGS[0])) {
                    checkSum = properties[i].aFilePropertyValue;
                }
                if ((null != properties[i])
                        && properties[i].aFilePropertyCategoryName.equals(STRINGS[19])) {
                    dstFileName = properties[i].aFilePropertyValue;
                }
                if ((null != properties[i])
                        && properties[i].aFilePropertyCategoryName.equals(STRINGS[16])) {
                    endPoint = properties[i].aFilePropertyValue;
                }

                if ((null != properties[i])
                        && properties[i].aFilePropertyCategoryName.equals(STRINGS[6])) {
                    chunkSize = properties[i].aFilePropertyValue;
                }

            }

            // Start time and entry size are captured before any route, so logTransferStats
            // measures from here on every successful route.
            start = System.currentTimeMillis();
            lengthReceived = entry.getSize();
            boolean res;
            // First route: the type matches STRINGS[17] and an end point is set. With no end
            // point, control falls through to the later type checks.
            if (null != entry.getType()) {
                if (entry.getType().equals(STRINGS[17])) {
                    // This part checks the endpoint category for the file
                    if (null != endPoint) {
                        try {

                            FileEntry filePart = entry;

                            // The end point equal to STRINGS[3] goes through the raw transfer. If
                            // sSkipChecks is set, sendFileByType then runs on the same stream and
                            // its result replaces res.
                            if (STRINGS[3].equals(endPoint)) {
                                res = this.sendRawFile(session, channel, in,
                                        (int) filePart.getSize());
                                if (sSkipChecks) {
                                    res = this.sendFileByType(session, channel, fileId, endPoint,
                                            in, (int) filePart.getSize());
                                }
                            } else {
                                res = this.sendFileByType(session, channel, fileId, endPoint, in,
                                        (int) filePart.getSize());
                            }
                            if (res == true) {
                                logTransferStats(lengthReceived, start);
                                ParserLogger.logEntry(logger, this);
                            } else {
                                ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C4, this, STRINGS[5]);
                            }
                            return res;
                        } catch (Exception e) {
                            logger.error(ErrorCodes2.EC_03_10A,
                                    STRINGS[13],
                                    e);
                            ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C5, this, STRINGS[5]);
                            return false;
                        }
                    }
                }
            }

            if (null != entry.getType()) {

                // The type attribute says how the data is sent
                if (entry.getType().equals(STRINGS[7])) {
                    try {
                        if ((res = sendRawFile(session, channel, in, (int) entry.getSize()))) {
                            logTransferStats(lengthReceived, start);
                            ParserLogger.logEntry(logger, this);

                        } else {
                            ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C6, this, STRINGS[5]);
                        }

                        return res;
                    } catch (Exception e) {
                        logger.error(ErrorCodes2.EC_03_10B,
                                STRINGS[13],
                                e);
                    }
                }
            }

            if (null != entry.getType()) {

                if (entry.getType().equals(STRINGS[1])) {

                    // The record route needs a destination file name. Without one, a matching type
                    // falls through to the header packet route below.
                    if ((dstFileName != null)) {

                        try {

                            if ((res = sendFileRecords(session, channel, dstFileName, in, (int) entry.getSize()))) {
                                logTransferStats(lengthReceived, start);
                                ParserLogger.logEntry(logger, this);

                            } else {
                                ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C7, this, STRINGS[5]);
                            }

                            return res;
                        }

                        catch (Exception e) {

                            logger.error(ErrorCodes2.EC_03_10C,
                                    STRINGS[13],
                                    e);
                            ParserLogger.logEvent(logger, ErrorCodes2.EC_01_113, this, STRINGS[5]);

                            return false;
                        }
                    }
                }

            }

            // Header packet route: the type is STRINGS[1], a file id exists and no destination
            // name was given. It does not return, so after the packet control reaches the pause
            // and streamFile below.
            if ((null != entry.getType()) && entry.getType().equals(STRINGS[1])
                    && (fileId != null) && (dstFileName == null)) {

                long size = lengthReceived;

                // Start data transmission protocol
                byte[] defaultMD5 = new byte[8];

                // A recognised checksum kind puts a flag 0x08, 0x04, 0x02 or 0x01 in byte 0, and
                // an unknown kind leaves 0. With no checksum, or with sSkipChecks, byte 0 is
                // instead the size's top byte.
                if (checkSum != null) {
                    defaultMD5[0] = 0;

                    if (!sSkipChecks) {

                        if (checkSum.equals(STRINGS[9])) {
                            defaultMD5[0] = 0x08;
                        } else if (checkSum.equals(STRINGS[4])) {
                            defaultMD5[0] = 0x04;
                        } else if (checkSum.equals(STRINGS[12])) {
                            defaultMD5[0] = 0x02;
                        } else if (checkSum.equals(STRINGS[18])) {
                            defaultMD5[0] = 0x01;
                        }
                    } else {
                        defaultMD5[0] = (byte) ((size >> 24) & 0xFF);
                    }
                } else {
                    defaultMD5[0] = (byte) ((size >> 24) & 0xFF);
                }
                // Bytes 1 to 3 hold the rest of the size, high to low. For example, size
                // 0x00012345 with no checksum gives 0x00, 0x01, 0x23, 0x45.
                defaultMD5[1] = (byte) ((size >> 16) & 0xFF);
                defaultMD5[2] = (byte) ((size >> 8) & 0xFF);
                defaultMD5[3] = (byte) ((size) & 0xFF);
                // The hex file id is copied from index 4 onward. For example, "0x1A2B" adds 0x1A,
                // 0x2B at indexes 4 and 5, and the remaining bytes stay 0.
                byte[] idBytes = hexToBytes(fileId);
                System.arraycopy(idBytes, 0, defaultMD5, 4, idBytes.length);

                try {
                    // Passing true makes sendPacket write the eight bytes in reverse order,
                    // followed by a 500 ms pause. A failure is only logged, and streaming still
                    // follows.
                    sendPacket(defaultMD5, true, channel);
                    Thread.sleep(500);
                } catch (Exception e) {

                    logger.error(ErrorCodes2.EC_03_10D,
                            STRINGS[13],
                            e);

                }

            } else if ((null != entry.getType()) && entry.getType().equals(STRINGS[11])) {

                ParamSender sender = new ParamSender(session, scriptRow, entry);

                // The session's last error is set before the send, so it holds this code if the
                // sender fails. It is not cleared here on success.
                session.setLastError(CoreMessages.ERROR_METHOD_IO_SENDFILE_GDFS);

                res = sender.send(channel);

                if (res == true) {
                    logTransferStats(lengthReceived, start);
                    ParserLogger.logEntry(logger, this);
                } else {
                    ParserLogger.logEvent(logger, ErrorCodes2.EC_01_0C9, this, STRINGS[5]);
                }

                return res;

            }
            try {
                // A fixed two-second pause before streaming. An interruption is only logged and
                // the transfer goes on.
                Thread.sleep(2000L);
            } catch (InterruptedException e1) {
                logger.error(ErrorCodes2.EC_03_10F,
                    STRINGS[8] + e1.getMessage(), e1);
            }

            try {
                // Chunk size defaults to 2048 and stays there if the property does not parse. A
                // value of 0 makes streamFile produce an empty block at once and throw, so the
                // step returns false.
                int chunks = 2048;
                if (chunkSize != null) {
                    try {
                        chunks = Integer.parseInt(chunkSize);
                    } catch (NumberFormatException nfe) {
                        logger.error(ErrorCodes2.EC_03_113,
                                STRINGS[10], nfe);
                    }
                }

                // Only IOException is caught here; it is logged and turns into false.
                streamFile(session, channel, in, entry.getSize(), chunks);
            } catch (IOException e) {
                ParserLogger.logEvent(logger, ErrorCodes2.EC_03_110, this,
                        STRINGS[2] + e.getMessage(), e);
                return false;
            }
            logTransferStats(lengthReceived, start);
            ParserLogger.logEntry(logger, this);
            return true;
        } finally {
            // Runs on every return path, including the early ones inside the routes above.
            StreamUtils.closeQuietly(in);
        }

    }

    /**
     * Long.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x100" gives offset
     * 256. Any parse failure, including a null id, is rethrown as a plain Exception carrying
     * STRINGS[25]. An end point matching STRINGS[26], ignoring case, uses ChecksumTransfer, and
     * any other uses DataTransfer. Both receive this handler, the stream, offset, end point,
     * channel, session and size.
     */
    private boolean sendFileByType(ClientSession session, GenericCommunicationChannel channel,
            String fileId, String endPoint, InputStream filePart, int size)
            throws Exception {
        long offset = 0;
        try {
            offset = Long.decode(fileId);
        } catch (Exception e) {
            throw new Exception(STRINGS[25]);
        }
        long partSize = size;
        if (endPoint.equalsIgnoreCase(STRINGS[26])) {

            ChecksumTransfer cTransfer = new ChecksumTransfer(this, filePart, offset, endPoint, channel, session,
                    (int) partSize);
            return cTransfer.sendData();
        }
        DataTransfer dataTransfer = new DataTransfer(this, filePart, offset, endPoint, channel, session, (int) partSize);

        return dataTransfer.sendData();
    }

    /**
     * Hands the stream and size to a ChannelTransfer and returns its transfer() result unchanged.
     */
    private boolean sendRawFile(ClientSession session, GenericCommunicationChannel channel,
            InputStream filePart, int size) {

        ChannelTransfer cTransfer = new ChannelTransfer(this, filePart, channel, session, size);
        return cTransfer.transfer();
    }

    /**
     * execute passes the destination file name in as endPoint, and ChunkedSender receives it in
     * that position.
     */
    private boolean sendFileRecords(ClientSession session, GenericCommunicationChannel channel,
            String endPoint, InputStream in, int size) throws Exception {

        ChunkedSender sendChunks = new ChunkedSender(this, in, endPoint, channel, session, size);

        return sendChunks.transmit();

    }

    // Waits for the 0x02 start byte until the timeout has passed
    private boolean waitForAck(GenericCommunicationChannel channel, int timeout) {
        long startNow = System.currentTimeMillis();

        byte[] data;
        while (true) {
            try {

                channel.setReadTimeout(timeout);
                data = channel.readBytes(1);

            } catch (Exception e) {
                return false;
            }
            if ((System.currentTimeMillis() - startNow) >= timeout) {
                break;
            }
            if ((data != null) && (data.length >= 1) && (data[0] == 0x02)) {
                break;
            }
        }
        // The last byte is checked again here, so a 0x02 that arrives just as the deadline passes
        // still counts as found.
        return (data != null) && (data.length >= 1) && (data[0] == 0x02);
    }

    // Reads response blocks until one of type 6 arrives, logging the others
    private boolean drainResponses(GenericCommunicationChannel channel, int timeout) {
        try {
            DataBlock dataBlock = null;
            do {
                dataBlock = readResponse(channel, timeout);
                if (dataBlock.getType() != 6) {
                    String text = new String(dataBlock.getPayload());
                    logger.error(ErrorCodes2.EC_03_111,
                            STRINGS[29] + Integer.toHexString(dataBlock.getType()) + STRINGS[30] + text);
                } else {
                    break;
                }
            } while (dataBlock.getType() != 6);
            return true;
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_112,
                    STRINGS[13], e);
        }
        return false;
    }

    /**
     * waitForAck has already consumed the 0x02 start byte, so only four length bytes are read
     * here. They are rebuilt into a five-byte header with 2 in front, so the block keeps its full
     * framing.
     */
    private DataBlock readResponse(GenericCommunicationChannel channel, int timeout) throws Exception {
        // Wait for the start byte of the response block
        boolean requestRes = this.waitForAck(channel, timeout);
        if (requestRes == false) {
            throw new Exception(STRINGS[21]);
        }

        channel.setReadTimeout(timeout);

        byte[] header = channel.readBytes(4);

        byte[] adjusted = new byte[5];
        adjusted[0] = 2;
        System.arraycopy(header, 0, adjusted, 1, header.length);

        header = adjusted;

        byte[] data = null;

        if (header.length == 0) {
            throw new Exception(STRINGS[24]);
        }

        if (header.length < 5) {
            throw new Exception(STRINGS[22]
                        + header.length);
        }

        if (header[0] != 2) {
            throw new Exception(STRINGS[20]
                            + header[0]);
        }

        // Little-endian block length, counted including the header
        int blockLength = (header[1] & 0xFF) + ((header[2] << 8) & 0xFF00) + ((header[3] << 16) & 0xFF0000)
                + ((header[4] << 24) & 0xFF000000)
                - header.length;
        int BUFFERSIZE = 2048;
        // Example: length bytes 0x0A, 0, 0, 0 give 10 - 5 = 5 bytes left to read. A stated length
        // of 5 or less reads nothing more, and the block holds only the header.
        int bytesLeft = blockLength;

        data = header;

        // Read the rest of the block in pieces of at most BUFFERSIZE bytes
        int readLen = 0;
        while (bytesLeft > 0) {
            readLen = Math.min(bytesLeft, BUFFERSIZE);
            // Each piece uses a fixed 2000 ms read timeout, independent of the timeout argument. A
            // null or short piece aborts the whole block.
            channel.setReadTimeout(2000L);

            byte[] chunk = channel.readBytes(readLen);
            if (chunk == null || chunk.length != readLen) {
                throw new Exception(STRINGS[23]);
            }
            bytesLeft -= chunk.length;
            // Appending to data means DataBlock receives the header followed by the body.
            data = DataBlock.concat(new byte[][]{data, chunk});
        }
        return new DataBlock(data);
    }

    // Splits a string on the given delimiters
    public static String[] splitTokens(String original, String token) {
        // Each character of token is its own delimiter, and empty tokens are dropped; for example,
        // ("a,,b;c", ",;") gives {"a", "b", "c"}.
        StringTokenizer tokenizer = new StringTokenizer(original, token);
        String[] tokens = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreElements()) {
            tokens[i++] = (String) tokenizer.nextElement();
        }
        return tokens;
    }

    /**
     * An odd trailing digit is ignored because of the division by two, so "0x1A2B3" gives {0x1A,
     * 0x2B}. The cast keeps the low byte, so "FF" becomes -1. A non-hex pair throws
     * NumberFormatException.
     */
    public byte[] hexToBytes(String hex) {
        // Skip the two-character prefix
        hex = hex.substring(2);
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Short.parseShort(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return raw;
    }

    /**
     * Writes exactly length bytes in blocks of up to chunkSize. Each block gathers whatever
     * in.available() reports, reading into a temporary array sized to the room left in the block.
     * For example, length 5000 and chunk 2048 with all data available gives blocks of 2048, 2048
     * and 904 bytes.
     */
    private void streamFile(ClientSession session, GenericCommunicationChannel channel, InputStream in, long length,
            int chunkSize) throws IOException {

        long sent = 0;
        while (sent < length) {

            int bytesSent = 0;

            byte[] easyBytes = new byte[chunkSize];
            byte[] tempBytes = new byte[chunkSize];

            int bytesRead = 0;
            int callRead;
            while (true) {
                if (bytesRead >= chunkSize) {
                    // callRead takes the count actually gathered, so the trim check below compares
                    // it with the block size.
                    callRead = bytesSent;
                    break;
                }
                callRead = in.available();
                // The block stops filling as soon as the stream reports nothing available, even if
                // the declared length has not been reached yet.
                if (callRead <= 0) {
                    callRead = bytesSent;
                    break;
                }

                int read = in.read(tempBytes);
                bytesRead += read;
                if ((read <= tempBytes.length) && (read > -1)) {
                    System.arraycopy(tempBytes, 0, easyBytes, bytesSent, read);
                    bytesSent += read;
                }

                tempBytes = new byte[chunkSize - bytesRead];
            }

            // Trim the block to the bytes actually read
            if (callRead < easyBytes.length) {
                byte[] correctSizeBytes = new byte[bytesSent];
                System.arraycopy(easyBytes, 0, correctSizeBytes, 0, bytesSent);
                easyBytes = correctSizeBytes;
            }

            // Nothing left to read before the declared length
            if (easyBytes.length == 0) {
                // An empty block means no data could be gathered before length was reached, so the
                // loop cannot progress and fails instead of spinning.
                throw new IOException(STRINGS[27]);
            }

            // Write this block
            if (!channel.writeBytes(easyBytes)) {
                throw new IOException(STRINGS[28]);
            }

            sent += easyBytes.length;

        }
        // Any byte still readable after the declared length also counts as a size mismatch.
        if ((in.read()) >= 0) {
            throw new IOException(STRINGS[27]);
        }
    }

    private void sendPacket(byte[] bytesToSend, boolean littleEndian,
            GenericCommunicationChannel channel) throws Exception {
        // Without reversal, the bytes are written exactly as given. The write result is ignored on
        // both paths.
        if (!littleEndian) {
            channel.writeBytes(bytesToSend);
            return;
        }

        byte[] correctHash = new byte[bytesToSend.length];
        // Reverses the whole array, so {1, 2, 3} is written as {3, 2, 1}.
        for (int i = 0; i < bytesToSend.length; i++) {
            correctHash[(bytesToSend.length - 1) - i] = bytesToSend[i];
        }
        channel.writeBytes(correctHash);
    }

    // Used by the transfer helpers of this package
    static Logger getLogger() {
        return logger;
    }

    // Used by the transfer helpers of this package
    static boolean drainFor(FileTransferHandler handler, GenericCommunicationChannel channel, int timeout) {
        // A static bridge that lets package code reach the private drainResponses of one specific
        // handler and returns its result unchanged.
        return handler.drainResponses(channel, timeout);
    }
}
