/*
 * Moves a chunked resource stream to the client in two phases. First, sendChunks reads one chunk
 * at a time, each a six-byte header plus a payload, and offers each chunk to the client until one
 * is accepted with a type 5 reply; it then reads through the remaining chunks without sending
 * them. Second, finish streams whatever is left in the same InputStream and waits for a type 6
 * reply. The InputStream is the state the two phases share, so the order in transfer matters:
 * finish relies on sendChunks having consumed every chunk. Failures log an error code and throw a
 * protocol exception.
 */
package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.codec.values.ByteArrayValue2;
import com.sonyericsson.cs.ma.protocol.client.update.errors.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles chunked transfer of data to the client
 */
@SuppressWarnings({
        "boxing"
})
class ChunkTransfer {
    // Upper bound on the size field of a chunk header; that field counts the header too, so the
    // largest payload is 999,994 bytes.
    private static long maxPayloadSize = 1000000l;
    // Header layout used below: byte 0 is only logged, byte 1 is the continuation flag, and bytes
    // 2 to 5 hold the chunk's total size.
    private static int headerSize = 6;

    /**
     * Transfers chunks to client<br>
     * It first calls sendChunks() then finish()
     *
     * @param communication
     *            communication layer
     * @param responseReader
     * @param resourceData
     *            data to transfer
     * @param timeout
     *            timeout for ACK
     * @throws IOException
     */
    protected static void transfer(GenericCommunicationChannel communication, ResponseReader responseReader,
            InputStream resourceData, long timeout) throws IOException {
        // The order matters: finish sends the stream from wherever sendChunks left it, which is
        // just past the last chunk.
        sendChunks(communication, responseReader, resourceData, timeout);
        finish(communication, responseReader, resourceData, timeout);
    }

    /**
     * Reads chunks from the stream and sends them one by one until the client
     * accepts one; the remaining chunks are then read and skipped
     *
     * @param communication
     *            communication layer
     * @param responseReader
     * @param resourceData
     *            chunked data stream
     * @param timeout
     *            timeout for each response
     * @throws IOException
     */
    private static void sendChunks(GenericCommunicationChannel communication, ResponseReader responseReader,
            InputStream resourceData, long timeout) throws IOException {
        logger.debug(MESSAGES[17]);
        boolean sent = false;
        boolean moreChunks = true;
        while (moreChunks) {
            byte[] chunk = readChunk(resourceData);
            // Header byte 1 is the continuation flag: any non-zero value means another chunk
            // follows, and zero marks the last chunk of the sequence.
            moreChunks = chunk[1] != 0;
            logger.debug(MESSAGES[14] + chunk[0] + MESSAGES[15] + chunk.length);

            // A rejected chunk does not stop the loop; the next chunk is read and offered in turn.
            sent = sendChunk(communication, responseReader, chunk, timeout);
            if (sent) {
                // Once a chunk is accepted, the rest are still read, but only to move the stream
                // past them; they are never sent. If the accepted chunk was the last one, this
                // loop does not run. In both cases moreChunks ends false, so the outer loop stops
                // too.
                while (moreChunks) {
                    chunk = readChunk(resourceData);
                    logger.debug(MESSAGES[16] + chunk[0] + MESSAGES[15] + chunk.length);
                    moreChunks = chunk[1] != 0;
                }
            }
        }

        // Reached only after the last chunk was read; sent is true exactly when some chunk was
        // accepted, so a sequence where every chunk was rejected throws here.
        if (sent) {
            return;
        } else {
            String exText = MESSAGES[13];
            logger.error(ErrorCode.EC_F6_005, exText);
            throw new FrameCorruptException(exText);
        }
    }

    /**
     * Sends a chunk of resource file to client
     *
     * @param communication
     *            communication layer
     * @param chunk
     *            chunk of resource data as byte[]
     * @param timeout
     *            timeout for ACK
     * @return true if the expected response was received
     * @throws IOException
     */
    private static boolean sendChunk(GenericCommunicationChannel communication, ResponseReader responseReader,
            byte[] chunk, long timeout) throws IOException {
        logger.debug(MESSAGES[2]);
        boolean eot = false;
        // The whole chunk, header included, is wrapped as a byte value and sent before waiting for
        // the client's verdict.
        responseReader.sendBlocks(communication, new ByteArrayValue2(chunk), timeout);
        try {
            // Type 5 is the reply expected when a chunk is accepted. A FrameCorruptException here
            // counts as a rejection and returns false, so the caller tries the next chunk. Any
            // other IOException propagates and ends the transfer.
            responseReader.receiveResponse(communication, 5, timeout);
            logger.debug(MESSAGES[0]);
            eot = true;
        } catch (FrameCorruptException e) {
            logger.debug(MESSAGES[1]);
        }
        return eot;
    }

    /**
     * Reads one chunk (header followed by payload) from the stream
     *
     * @param resourceData
     *            chunked data stream
     * @return header and payload bytes of the chunk
     * @throws IOException
     */
    private static byte[] readChunk(InputStream resourceData) throws FrameTooLargeException, IOException {
        byte headerBytes[] = new byte[headerSize];
        // A short header read throws, including when the stream ends exactly where a chunk was
        // expected because the continuation flag promised one more.
        if (StreamUtil.readFully(resourceData, headerBytes) != headerSize) {
            String exText = MESSAGES[6];
            logger.error(ErrorCode.EC_F6_001, MESSAGES[5] + exText);
            throw new FrameTooLargeException(exText);
        }

        byte sizeBytes[] = new byte[4];
        System.arraycopy(headerBytes, 2, sizeBytes, 0, 4);
        // Header bytes 2 to 5 hold the chunk's total size, header included. The mask keeps the
        // value unsigned, so a set top bit gives a large positive number that the check below
        // rejects, rather than a negative one.
        long size = NumberCodec.toLong(NumberCodec.fromBytes(sizeBytes, 0, sizeBytes.length), false) & 0xffffffffL;

        // Checking the upper bound first also guarantees that the int cast below cannot overflow.
        if (size > maxPayloadSize) {
            String exText =
                    MESSAGES[8] + size + MESSAGES[12] + maxPayloadSize + MESSAGES[11];
            logger.error(ErrorCode.EC_F6_002, MESSAGES[5] + exText);
            throw new FrameTooLargeException(exText);
        }
        // A size below six cannot cover its own header. A size of exactly six is allowed and gives
        // an empty payload.
        if (size < headerSize) {
            String exText =
                    MESSAGES[9] + size + MESSAGES[7] + headerSize + MESSAGES[11];
            logger.error(ErrorCode.EC_F6_003, MESSAGES[5] + exText);
            throw new FrameTooLargeException(exText);
        }

        // Example: a size field of 1006 leaves 1006 - 6 = 1000 payload bytes to read.
        int leftSize = (int) (size - headerSize);
        byte[] dataBytes = new byte[leftSize];
        // A stream that ends before the full payload is read throws rather than returning a
        // shortened chunk.
        if (StreamUtil.readFully(resourceData, dataBytes) != leftSize) {
            String exText = MESSAGES[10];
            logger.error(ErrorCode.EC_F6_004, MESSAGES[5] + exText);
            throw new FrameTooLargeException(exText);
        }

        // The header stays in front of the payload so that callers can read bytes 0 and 1, and so
        // the chunk is sent exactly as it is framed in the stream.
        return ByteArrays.concat(headerBytes, dataBytes);
    }

    /**
     * Concludes resource data transfer
     *
     * @param communication
     *            communication layer
     * @param resourceData
     *            data stream to send
     * @param timeout
     *            timeout for the response
     * @throws IOException
     */
    private static void finish(GenericCommunicationChannel communication, ResponseReader responseReader,
            InputStream resourceData, long timeout) throws IOException {
        logger.debug(MESSAGES[4]);
        // Sends everything left in the stream after the chunk sequence, then expects a type 6
        // reply to conclude the transfer.
        responseReader.sendStream(communication, resourceData, timeout);
        responseReader.receiveResponse(communication, 6, timeout);
        logger.debug(MESSAGES[3]);
    }

    private static Logger logger;
    private static final String MESSAGES[];

    static {
        // Fills the 18 MESSAGES slots used above, one slot per pass of the outer loop. The switch
        // on the previous pass's case picks the next slot, and case 16 leaves the loop once slot
        // 17 has been written.
        String decoded[] = new String[18];
        int nextCase = -1;
        String target[] = decoded;
        String encoded = "";
        int index = 0;
        decode: do {
            int currentCase = nextCase;
            char chars[] = encoded.toCharArray();
            int position = 0;
            int length = chars.length;
            int stage;
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            do {
                if (stage == 0) {
                    char buffer[] = chars;
                    int charIndex = position;
                    do {
                        char original = buffer[charIndex];
                        char key;
                        switch (position % 5) {
                        case 0: // '\0'
                            key = 'd';
                            break;

                        case 1: // '\001'
                            key = 'k';
                            break;

                        case 2: // '\002'
                            key = '^';
                            break;

                        case 3: // '\003'
                            key = '^';
                            break;

                        default:
                            key = 'a';
                            break;
                        }
                        buffer[charIndex] = (char)(original ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        charIndex = length;
                    } while (true);
                    stage = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars);
                    target[index] = value.intern();
                    switch (currentCase) {
                    case 0: // '\0'
                        nextCase = 1;
                        index = 2;
                        target = decoded;
                        encoded = "";
                        break;

                    case 1: // '\001'
                        nextCase = 2;
                        index = 3;
                        target = decoded;
                        encoded = "";
                        break;

                    case 2: // '\002'
                        nextCase = 3;
                        index = 4;
                        target = decoded;
                        encoded = "";
                        break;

                    case 3: // '\003'
                        nextCase = 4;
                        index = 5;
                        target = decoded;
                        encoded = "";
                        break;

                    case 4: // '\004'
                        nextCase = 5;
                        index = 6;
                        target = decoded;
                        encoded = "";
                        break;

                    case 5: // '\005'
                        nextCase = 6;
                        index = 7;
                        target = decoded;
                        encoded = "";
                        break;

                    case 6: // '\006'
                        nextCase = 7;
                        index = 8;
                        target = decoded;
                        encoded = "";
                        break;

                    case 7: // '\007'
                        nextCase = 8;
                        index = 9;
                        target = decoded;
                        encoded = "";
                        break;

                    case 8: // '\b'
                        nextCase = 9;
                        index = 10;
                        target = decoded;
                        encoded = "";
                        break;

                    case 9: // '\t'
                        nextCase = 10;
                        index = 11;
                        target = decoded;
                        encoded = "";
                        break;

                    case 10: // '\n'
                        nextCase = 11;
                        index = 12;
                        target = decoded;
                        encoded = "";
                        break;

                    case 11: // '\013'
                        nextCase = 12;
                        index = 13;
                        target = decoded;
                        encoded = "";
                        break;

                    case 12: // '\f'
                        nextCase = 13;
                        index = 14;
                        target = decoded;
                        encoded = "";
                        break;

                    case 13: // '\r'
                        nextCase = 14;
                        index = 15;
                        target = decoded;
                        encoded = "";
                        break;

                    case 14: // '\016'
                        nextCase = 15;
                        index = 16;
                        target = decoded;
                        encoded = "";
                        break;

                    case 15: // '\017'
                        nextCase = 16;
                        index = 17;
                        target = decoded;
                        encoded = "";
                        break;

                    case 16: // '\020'
                        break decode;

                    default:
                        nextCase = 0;
                        index = 1;
                        target = decoded;
                        encoded = "";
                        break;
                    }
                    continue decode;
                }
                stage = 0;
            } while (true);
        } while (true);
        MESSAGES = decoded;
        // Both statics are set once, during class initialisation, before any static method of this
        // class can run.
        logger = LoggerFactory.getLogger();
    }
}
