/*
 * Uploads a file's content to a device over a communication channel, using a windowed protocol
 * that lets several data packets be waiting for an answer at once. transfer fixes the call order:
 * open the session and read the window size, ask the device which file layout it wants, split the
 * content into blocks, send the block list, the end command, every included segment, and finally
 * the close command. The channel, window size and six counters are shared fields; awaitAcks and
 * drainResponses update the counters as answers arrive, and sendBlocks checks them at the end.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filecommands;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.memory.MemoryRecord;
import com.sonyericsson.cs.ma.protocol.memory.MemoryBlock;
import com.sonyericsson.cs.ma.protocol.memory.MemorySegment;
import com.sonyericsson.cs.ma.protocol.memory.SegmentMapping;
import com.sonyericsson.cs.ma.protocol.memory.ProtocolException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.io.IOException;
import java.util.Arrays;

public class BlockSender {

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private static Logger logger = LoggerFactory.getLogger();

    private ProtocolCommands codec;
    private com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFileHandler fileHandler;
    /**
     * Counts response bytes equal to 69; sendBlocks treats the transfer as complete only once this
     * reaches blockCount.
     */
    private int errorCount = 0;
    private int blockCount = 0;
    /**
     * Packets written but not yet answered with byte 80; awaitAcks keeps reading until this drops
     * below windowSize.
     */
    private int pendingCount = 0;
    private int windowSize;
    private int ackCount = 0;
    /**
     * Counts response bytes equal to 82 read by awaitAcks; each packet's wait lasts until this
     * catches up with sentCount.
     */
    private int matchCount = 0;
    private int sentCount = 0;
    private GenericCommunicationChannel channel;

    // Decodes an obfuscated message string by XOR-ing each character with a rotating mask.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int n = 0;
        while (n < chars.length) {
            chars[n] = (char) (chars[n] ^ mask(n));
            n++;
        }
        return new String(chars).intern();
    }

    /**
     * Picks one of five constants by position modulo 5, so the sequence repeats every five
     * characters.
     */
    private static int mask(int position) {
        switch (position % 5) {
            case 0:
                return 113;
            case 1:
                return 51;
            case 2:
                return 64;
            case 3:
                return 100;
            default:
                return 14;
        }
    }

    public BlockSender() {
        codec = ProtocolCommands.getInstance();
    }

    public void transfer(com.sonyericsson.cs.ma3.common.fileconversion.calypsoFileHandling.CalypsoFileHandler fileHandler, com.sonyericsson.cs.ma.protocol.memory.LayoutTable fileMapping, GenericCommunicationChannel channel)
            throws Exception {

        // The channel must be stored before the helpers below run, because they all read the field
        // rather than take a parameter.
        this.fileHandler = fileHandler;
        this.channel = channel;

        // Must run before sendBlocks, since windowSize bounds how many packets awaitAcks lets stay
        // unanswered.
        windowSize = negotiateWindowSize();

        com.sonyericsson.cs.ma.protocol.memory.MemoryLayout descriptor = queryDescriptor(fileMapping);

        // Round the buffer size down to a multiple of 2048 bytes.
        int maxBufSize = this.channel.getMaxBufferSize();
        // Example: a maximum of 5000 becomes 4096, while 4096 is left as it is.
        if (maxBufSize % 2048 != 0) {
            maxBufSize = (maxBufSize / 2048) * 2048;
        }
        MemoryBlock[] ranges = codec.collectRecords(this.fileHandler.getContent(), descriptor, maxBufSize);

        // The device receives the block list and the end command before any data, and the close
        // command only after all blocks are settled.
        sendHeaders(ranges);
        sendTrailer();
        sendBlocks(ranges);
        sendFinalAck();
    }

    private void sendHeaders(MemoryBlock[] ranges)
            throws Exception {

        // Set before any block is sent, because awaitAcks and drainResponses compare errorCount
        // against it.
        blockCount = ranges.length;
        byte[] payload = codec
                .buildListCommand((MemoryRecord[]) (Object) ranges);
        if (!channel.writeBytes(payload)) {
            throw new Exception(MESSAGES[12]);
        }

        // Waits at most one second for a single answer byte, which checkResponse must match
        // against 82.
        channel.setReadTimeout(1000);
        byte[] response = channel.readBytes(1);
        codec.checkResponse(response, (byte) 82);
    }

    private void sendTrailer()
            throws Exception {

        if (!channel.writeBytes(codec.buildEndCommand())) {
            throw new ProtocolException(MESSAGES[2]);
        }

        channel.setReadTimeout(1000);
        byte[] response = channel.readBytes(1);
        // Only a missing answer is rejected here; the value of the returned byte is not checked.
        if (response == null) {
            throw new ProtocolException(MESSAGES[1]);
        }
    }

    private void sendFinalAck()
            throws Exception {

        if (!channel.writeBytes(ProtocolCommands.CMD_CLOSE)) {
            throw new Exception(MESSAGES[22]);
        }

        channel.setReadTimeout(1000);
        byte[] response = channel.readBytes(1);
        // The close is confirmed by an answer equal to the first byte of CMD_CLOSE_COPY.
        codec.checkResponse(response, ProtocolCommands.CMD_CLOSE_COPY[0]);
    }

    private void sendBlocks(MemoryBlock[] ranges)
            throws Exception {

        for (MemoryBlock r : ranges) {
            sendBlock(r);
        }

        // Packets can still be outstanding after the loop, because awaitAcks only waits until the
        // window has room, not until every packet is answered.
        if ((ackCount < sentCount) || (errorCount < blockCount)) {
            try {
                drainResponses(channel);

            } catch (ProtocolException e) {
                // A failure while draining is only logged, so the count checks below decide which
                // exception, if any, is thrown.
                logger.info(MESSAGES[18]);
            }
        }

        if (ackCount < sentCount) {
            throw new ProtocolException(
                    new StringBuilder(MESSAGES[15]).append(sentCount)
                            .append(MESSAGES[19]).append(ackCount).toString());
        }

        if (errorCount < blockCount) {
            throw new ProtocolException(
                    new StringBuilder(MESSAGES[17]).append(blockCount)
                            .append(MESSAGES[19]).append(errorCount).toString());
        }

        logger.info(MESSAGES[16]);
    }

    private void sendBlock(MemoryBlock block)
            throws ProtocolException {

        MemorySegment[] segments = block.getSegments();
        for (MemorySegment segment : segments) {
            // Segments not marked as included are skipped and produce no packet.
            if (segment.isIncluded()) {
                sendSegment(segment);
            }
        }
    }

    private void sendSegment(MemorySegment segment)
            throws ProtocolException {

        SegmentMapping[] mappings = segment.getMappings();

        byte[] databuf = new byte[segment.getSize()];
        // Bytes that no mapping covers keep the value 0xFF.
        Arrays.fill(databuf, (byte) -1);
        for (SegmentMapping mapping : mappings) {
            // Example: a segment at 0x1000 with a mapping at 0x1200 places that chunk at offset
            // 0x200, that is 512 bytes into the buffer.
            int offset = (int) (mapping.getAddress() - segment.getAddress());
            int start = mapping.getChunkIndex();
            try {
                com.sonyericsson.cs.generic.util.DataChunk result = this.fileHandler.readChunk(start);
                // An empty chunk aborts the whole transfer instead of leaving a gap.
                if (result.getLength() == 0) {
                    throw new ProtocolException(MESSAGES[21]);
                }
                byte[] buffer = result.getData();
                System.arraycopy(buffer, 0, databuf, offset, buffer.length);
            }
            catch (IOException ioe) {
                // I/O failures are rethrown as ProtocolException, so callers handle a single
                // exception type; only the message is kept.
                throw new ProtocolException(ioe.getMessage());
            }
        }
        try {
            sendPacket(segment.getAddress(), databuf, channel);
        }
        catch (IOException ioe) {
            throw new ProtocolException(ioe.getMessage());
        }
    }

    private void sendPacket(long offset, byte[] data, GenericCommunicationChannel channel)
            throws IOException, ProtocolException {

        if (!channel.writeBytes(codec.buildPutCommand(offset, data))) {
            throw new IOException(MESSAGES[0]);
        }

        // Both counters grow before waiting: pendingCount drops again on byte 80, while sentCount
        // only grows.
        ++this.pendingCount;
        this.sentCount += 1;
        awaitAcks(channel, this.windowSize);
    }

    private int negotiateWindowSize()
            throws Exception {

        if (!channel.writeBytes(ProtocolCommands.CMD_OPEN)) {
            throw new Exception(MESSAGES[20]);
        }

        channel.setReadTimeout(3000);
        // The answer has six bytes; the first must be 82, and the sixth is returned as the window
        // size.
        byte[] response = channel.readBytes(6);
        if (response == null || response[0] != 82) {
            throw new Exception(MESSAGES[6]);
        }
        return response[5];
    }

    private com.sonyericsson.cs.ma.protocol.memory.MemoryLayout queryDescriptor(com.sonyericsson.cs.ma.protocol.memory.LayoutTable fileMapping)
            throws Exception {

        if (!channel.writeBytes(ProtocolCommands.CMD_DELETE)) {
            throw new Exception(MESSAGES[5]);
        }

        channel.setReadTimeout(3000);
        byte[] response = channel.readBytes(4);
        if (response == null) {
            throw new Exception(MESSAGES[6]);
        }

        // The first two answer bytes are swapped before conversion to form index, and the next two
        // bytes are swapped to form sub; together they pick the layout entry.
        int index = (int) com.sonyericsson.cs.generic.convert.ByteConverter.toLong(new byte[]{ response[1], response[0] }, false);
        int sub = (int) com.sonyericsson.cs.generic.convert.ByteConverter.toLong(new byte[]{ response[3], response[2] }, false);

        com.sonyericsson.cs.ma.protocol.memory.LayoutEntry fileDescriptor = fileMapping.find(index, sub);
        // An unknown pair stops the transfer, and the message shows both values in hex.
        if (fileDescriptor == null) {
            throw new Exception(
                    new StringBuilder(MESSAGES[4]).append(Integer.toHexString(index)).append(MESSAGES[3])
                            .append(Integer.toHexString(sub)).toString());
        }
        return fileDescriptor.getLayout();
    }

    // Reads responses until the number of pending packets fits the window and every sent packet is matched.
    private void awaitAcks(GenericCommunicationChannel channel, int windowSize)
            throws ProtocolException {

        // Each read waits up to four seconds for one byte. Example with windowSize 4: after the
        // fourth packet pendingCount is 4, so reading goes on until a byte 80 brings it to 3 and
        // matchCount has reached sentCount.
        do {
            try {
                channel.setReadTimeout(4000);
                byte[] response = channel.readBytes(1);
                if (response[0] == 80) {
                    ackCount++;
                    pendingCount--;
                }
                else {
                    if (response[0] == 82) {
                        matchCount++;
                    }
                    if (response[0] == 69) {
                        errorCount += 1;
                        // Logs once, when the last expected 69 response arrives.
                        if (errorCount == blockCount) {
                            logger.info(MESSAGES[10]);
                        }
                    }
                }
            }
            catch (IOException ioe) {
                // Logs the pending, sent and matched counts before aborting, which helps show how
                // far the exchange got.
                logger.info(MESSAGES[11] + pendingCount + MESSAGES[7] + sentCount + MESSAGES[8]
                        + matchCount);
                throw new ProtocolException(MESSAGES[9]);
            }
        }
        while ((pendingCount >= windowSize) || (matchCount < sentCount));
    }

    private void drainResponses(GenericCommunicationChannel channel)
            throws ProtocolException {

        do {
            try {
                channel.setReadTimeout(4000);
                byte[] response = channel.readBytes(1);
                // A missing answer ends the drain with the same exception as a read failure.
                if (response == null) {
                    throw new ProtocolException(MESSAGES[9]);
                }
                // Unlike awaitAcks, this loop does not lower pendingCount and does not count 82
                // answers.
                if (response[0] == 80) {
                    ackCount += 1;
                }
                if (response[0] == 69) {
                    errorCount += 1;
                    if (errorCount == blockCount) {
                        logger.info(MESSAGES[13]);
                    }
                }
            }
            catch (IOException ioe) {
                logger.error(ErrorCodes2.EC_04_030, MESSAGES[14], ioe);
                throw new ProtocolException(MESSAGES[9]);
            }
        }
        while ((ackCount < sentCount) || (errorCount < blockCount));
    }
}
