package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.conversion.ConversionMode;
import com.sonyericsson.cs.generic.util.ExceptionUtils;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.SerialCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.VirtualPortCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing.ResponseReader;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.BasePacket;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.CharsetTables;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.DescriptorLookupException;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract channelsender which contains basic functionality used to send files and read responses.
 */
public abstract class AbstractChannelSender {

    /**
     * Logger.
     */
    protected static Logger logger = LoggerFactory.getLogger();

    public int headerOffset;

    public int readLength;

    public int trailerOffset;

    public static int headerLength = 4;

    public static int trailerLength = 4;

    private static final byte[] initCommand = new byte[] {};

    protected static final byte[] sendCommand = new byte[] {};

    private static final byte[] endCommand = new byte[] {};

    private static final byte[] readyMarker = new byte[] {};

    private static final byte[] finishMarker = new byte[] {};

    protected static final byte[] responseMarker = new byte[] {};

    protected static final byte[] abortMarker = new byte[] {};

    private static final byte[] resetMarker = new byte[] {};

    protected GenericCommunicationChannel channel;

    /**
     * Initializes the AbstractChannelSender with a specific channel.
     *
     * @param channel {@link GenericCommunicationChannel}
     */
    public AbstractChannelSender(final GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    public boolean sendInitial() {
        logger.debug(messages[30]);

        try {
            Frame frame = CommandBuilder.createFrame((byte) 1, (byte) 1);
            return sendMessage(frame);
        } catch (Exception e) {
            logger.warnWithCause(ErrorCodes2.EC_03_096, messages[31], e);
            return false;
        }
    }

    private boolean sendMessage(final Frame frame) throws ProtocolException, Exception {
        byte[] toSend = frame.toBytes();
        if (toSend == null) {
            throw new ProtocolException(messages[11]);
        }
        int count = 0;
        int maxBufferSize = channel.getMaxBufferSize();
        if (toSend.length > maxBufferSize) {
            boolean response = false;
            int len = toSend.length;
            boolean written = false;
            while (count < len) {
                int max = count + maxBufferSize;
                max = (max <= len) ? maxBufferSize : len - count;
                byte[] bytes = new byte[max];
                System.arraycopy(toSend, count, bytes, 0, max);
                written = channel.writeBytes(bytes);
                if (written) {
                    count += max;
                } else {
                    throw new ProtocolException(messages[14]);
                }
            }
            response = waitForResponse(Command.ACK, 10000, 50);
            if (!response) {
                throw new ProtocolException(messages[15]
                                            + Integer.toHexString(frame.getHeader().getType()) + messages[13]);
            }
        } else {
            if (channel.writeBytes(toSend)) {
                boolean response = waitForResponse(Command.ACK, 10000, 50);
                if (!response) {
                    throw new ProtocolException(messages[15]
                                                + frame.getHeader().getType() + messages[13]);
                }
            } else {
                throw new ProtocolException(messages[12]);
            }
        }
        return true;
    }

    public boolean sendStream(final FileEntry fileEntry) {
        try {
            // empty the buffers in Rx side.
            channel.emptyRxBuffer();
            InputStream fis = null;
            try {
                long fileSize = fileEntry.getSize();
                byte[] initByteArray = null;
                fis = fileEntry.openStream();
                byte[] initArray = readFully(fis);
                int head = parseHeaderLength(initArray);
                int trailer = parseTrailerLength(initArray);
                // sanity check
                if ((initArray.length + head + trailer) > fileSize) {
                    logger.warn(ErrorCodes2.EC_03_097, messages[27]);
                    return false;
                }
                // send the initial block
                if (!sendPayload(initArray)) {
                    logger.warn(ErrorCodes2.EC_03_098, messages[29]);
                    return false;
                }
                initArray = null;
                // header
                byte[] srcByteArray = readBytes(fis, head);
                if (!sendCommandWithData(srcByteArray)) {
                    logger.warn(ErrorCodes2.EC_03_099, messages[0]);
                    return false;
                }

                channel.writeBytes(endCommand);

                // the rest of the stream is put into chunks of at most 2K and
                // dumped as raw bytes to the IO sink.
                int off = 0;
                while (off < trailer) {
                    int sizeToProcess = chunkLength(trailer, off);

                    byte[] buffer = new byte[sizeToProcess];
                    // get the next chunk
                    long read = StreamUtils.readFully(fis, buffer);
                    if (read != sizeToProcess) {
                        logger.warn(ErrorCodes2.EC_03_09A, messages[10]);
                        throw new ProtocolException(messages[18]);
                    }
                    // send the chunk
                    writeChunked(buffer);
                    // add written chunk size to the offset.
                    off += buffer.length;
                }

                // wait for the reset marker before reading the reply
                boolean resetReceived = waitForResponse(resetMarker, 1000, 50);
                if (resetReceived) {
                    try {
                        byte[] listOfFDs = ByteUtils.transform(ResponseReader.readResponse(
                                channel, 3000, -1, -1, null), -1, // get reply
                                ConversionMode.STANDARD, false);

                        logger.debug(messages[25]
                                 + ByteUtils.formatBytes(listOfFDs, 0) + messages[17] + listOfFDs.length);
                        if ((listOfFDs.length != 0)) {
                            Frame base = new Frame(
                                    listOfFDs);
                            if ((base.getHeader().getType() == 8)) {
                                logger.debug(messages[20]);
                                String payloadText =
                                        new String(base.getPayload());
                                logger.debug(messages[22] + payloadText
                                         + "");
                            } else {
                                Packet pkg =
                                        new Packet(listOfFDs);
                                if (pkg.getBody().getCode() == LookupException.CMD_RESULT.getCode()) {
                                    logger.debug(messages[28]);
                                    String payloadText =
                                            new String(pkg.getBody().getPayload());
                                    logger.debug(messages[22] + payloadText
                                             + "");
                                } else {
                                    // unexpected response
                                    logger.debug(messages[23]);
                                }
                            }
                        } else {
                            // empty reply
                            logger.error(ErrorCodes2.EC_03_09C,
                                    messages[19]);
                        }
                    } catch (ProtocolException e) {
                        logger.warnWithCause(ErrorCodes2.EC_03_09D,
                                messages[16], e);
                        channel.emptyRxBuffer();
                    }
                    // acknowledge the reply
                    channel.writeBytes(Command.ACK);
                } else {
                    logger.warn(ErrorCodes2.EC_03_09B,
                            messages[21]);
                    return false;
                }
                logger.debug(messages[26]);
                return true;
            } catch (Exception e) {
                logger.warnWithCause(ErrorCodes2.EC_03_09E, messages[24], e);
                return false;
            } finally {
                StreamUtils.closeQuietly(fis);
            }
        } catch (Exception e) {
            logger.warnWithCause(ErrorCodes2.EC_03_09F, messages[24], e);
            return false;
        }
    }

    public boolean sendStreamWithParams(final FileEntry fileEntry, final int mode, final int size, final int versionSend,
                                        final int versionRecv, final int maxFrameSz, final int treatAsOneResponseTime,
                                        final int maxChunkSz, final int timeoutMultiplier) {

        InputStream fis = null;
        try {
            logger.debug(messages[44]);
            MessageFactory f = new MessageFactory(mode, versionSend);

            long fileSize = fileEntry.getSize();
            fis = fileEntry.openStream();
            byte[] initArray = readFully(fis);
            int head = parseHeaderLength(initArray);
            int trailer = parseTrailerLength(initArray);

            // sanity check
            if ((initArray.length + head + trailer) > fileSize) {
                logger.debug(messages[39]);
                return false;
            }

            // send payload
            ByteArrayInputStream in = new ByteArrayInputStream(initArray);
            logger.debug(messages[43]);
            sendData(in, f, maxFrameSz, treatAsOneResponseTime, maxChunkSz, timeoutMultiplier, initArray.length);
            StreamUtils.closeQuietly(in);
            logger.debug(messages[38]);

            // send header
            byte[] header = readBytes(fis, head);
            in = new ByteArrayInputStream(header);
            logger.debug(messages[41]);
            sendData(in, f, maxFrameSz, treatAsOneResponseTime, maxChunkSz, timeoutMultiplier, head);
            StreamUtils.closeQuietly(in);
            logger.debug(messages[37]);

            // send image
            logger.debug(messages[42]);
            sendData(fis, f, maxFrameSz, treatAsOneResponseTime, maxChunkSz, timeoutMultiplier, trailer);
            logger.debug(messages[36]);

            // receive reply
            logger.debug(messages[34]);
            f = new MessageFactory(mode, versionRecv);
            BasePacket base = f.receive(channel, size);
            int descriptorKey = base.getStatus();
            int installDescriptor = CharsetTables.lookupMapped(8, mode, versionRecv, base.getMode());
            if (descriptorKey != installDescriptor) {
                logger.debug(messages[35]);
            } else {
                String payload = new String(base.getData());
                logger.debug(messages[32] + payload);
            }
        } catch (Exception e) {
            logger.errorWithCause(ErrorCodes2.EC_03_044, messages[33], e);
            return false;
        } finally {
            StreamUtils.closeQuietly(fis);
        }
        logger.debug(messages[40]);
        return true;
    }

    /**
     * Reads {@link #readLength} bytes from the stream.
     *
     * @param is
     *            inputStream from where the bytes will be read.
     * @return the bytes read
     * @throws ProtocolException
     *             custom exception
     */
    protected byte[] readFully(final InputStream is) throws ProtocolException {
        try {
            byte[] result = new byte[this.readLength];
            long read = StreamUtils.readFully(is, result);
            if (read != this.readLength) {
                logger.warn(ErrorCodes2.EC_03_0A0, messages[8]);
                throw new ProtocolException(messages[8]);
            }
            return result;
        } catch (IOException ioex) {
            logger.errorWithCause(ErrorCodes2.EC_03_0A0, messages[63], ioex);
            throw new ProtocolException(messages[63]);
        }
    }
    /**
     * Reads the given number of bytes from the stream.
     *
     * @param is
     *            inputStream that stores the bytes.
     * @param lengthON
     *            length of the value.
     * @return the bytes read
     * @throws ProtocolException
     *             custom exception
     */
    private byte[] readBytes(final InputStream is, final int length) throws ProtocolException {
        try {
            byte[] byteValue = new byte[length];
            long read = StreamUtils.readFully(is, byteValue);
            if (read != length) {
                logger.warn(ErrorCodes2.EC_03_0A2, messages[10]);
                throw new ProtocolException(messages[8]);
            }
            return byteValue;
        } catch (Exception ex) {
            logger.errorWithCause(ErrorCodes2.EC_03_0A1, messages[9], ex);
            throw new ProtocolException(messages[9]);
        }
    }

    /**
     * Calculates the length of the next chunk, at most 2048 bytes.
     *
     */
    private int chunkLength(final long data, final long offset) {
        int chunkLength = 2048;
        if ((data - offset) < 2048L) {
            chunkLength = (int) (data - offset);
        }
        return chunkLength;
    }

    /**
     * Send the initial block to the destination, and handle errors.
     *
     * @param buffer
     *            data to be sent.
     * @return true when the block was accepted
     * @throws ProtocolException
     *             describes protocol errors
     */
    private boolean sendPayload(final byte[] buffer) throws ProtocolException, Exception {
        boolean resp = false;

        // signal that the initial block follows
        channel.writeBytes(initCommand);

        // get response
        resp = waitForResponse(readyMarker, 1000, 50);

        // if the data arrived fine.
        if (resp) {
            // write the block as chunks
            boolean writeRes = writeChunked(buffer);
            if (!writeRes) {
                throw new ProtocolException(messages[46]);
            }

            // get response
            resp = waitForResponse(finishMarker, 1000, 50);
            if (resp) {
                return true;
            } else {
                // consume pending input on this channel type
                if (channel instanceof SerialCommunicationChannel
                        && !(channel instanceof VirtualPortCommunicationChannel)) {
                    drainChannel();
                }
                throw new ProtocolException(messages[47]);
            }
        } else {
            throw new ProtocolException(messages[45]);
        }
    }

    /**
     * Send the byte[] command to the destination, prior to that sends the command header.
     *
     * @param destRawBytes
     *            raw data to be sent to the destination.
     * @return true when the response marker was received
     * @throws ProtocolException {@link ProtocolException}
     */
    protected boolean sendCommandWithData(final byte[] destRawBytes) throws ProtocolException, Exception {
        // send the command header
        channel.writeBytes(sendCommand);

        // write data as chunks
        boolean writeRes = writeChunked(destRawBytes);
        if (writeRes) {
            // get response from server.
            boolean retVal = waitForResponse(responseMarker, 10000, 50);
            if (!retVal) {
                throw new ProtocolException(messages[1]);
            } else {
                return true;
            }
        } else {
            throw new ProtocolException(messages[0]);
        }
    }

    /**
     * Waits for the response (given in byte[]).
     *
     * @param byteArray
     *            array of bytes to compare to the response
     * @param timeoutInMillis
     *            timeout in milliseconds.
     * @param retryDelayInMillis
     *            the delay until retry.
     * @return true if the response equals, false if it wasn't what we expected.
     * @throws ProtocolException {@link ProtocolException}
     * @throws Exception {@link Exception}
     */
    protected boolean waitForResponse(final byte[] byteArray, final int timeoutInMillis, final int retryDelayInMillis)
        throws ProtocolException, Exception {
        boolean isFound = false;
        boolean tryRead = false;

        // set stream timeout.
        channel.setReadTimeout(timeoutInMillis);

        try {
            // deadline for the response
            long startTime = System.currentTimeMillis();
            long expiryDate = startTime + timeoutInMillis;
            long nextCheck = 0;
            byte received[] = new byte[0];
            if (timeoutInMillis == -1) {
                throw new ProtocolException(messages[5]);
            } else {
                while (nextCheck < expiryDate && !isFound) {
                    try {
                        // read the next byte from the stream.
                        received = ByteUtils.concat(received, channel
                                            .readBytes(1));
                    } catch (Exception empty) {
                        tryRead = true;
                    }

                    // compare the values.
                    String resp = new String(received);
                    String compareString = new String(byteArray);

                    if (resp.indexOf(compareString) != -1
                        || resp.equals(compareString)) {
                        isFound = true;
                    } else {
                        if (tryRead) {
                            logger.debug(messages[7] + compareString
                                     + "\n" + messages[6] + resp);
                            if (channel instanceof SerialCommunicationChannel
                                && !(channel instanceof VirtualPortCommunicationChannel)) {
                                // reading failed on this channel type, give up.
                                return false;
                            }
                        }
                    }

                    Thread.sleep(retryDelayInMillis);
                    nextCheck = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            logger.errorWithCause(ErrorCodes2.EC_03_0A3, messages[4], e);
            throw e;
        }
        return isFound;
    }

    /**
     * Write data as chunk to the destination.
     *
     * @param dataToWrite
     *            raw data
     * @return true when all data was written
     * @throws ProtocolException {@link ProtocolException}
     */
    protected boolean writeChunked(final byte[] dataToWrite) throws ProtocolException {
        boolean isWritten = false;

        if (dataToWrite == null) {
            throw new ProtocolException(messages[11]);
        }

        int count = 0;
        int maxBufferSize = 0;
        try {
            // if the data is big, send it in chunks.
            maxBufferSize = channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new ProtocolException(messages[65] + ExceptionUtils.toMessage(e));
        }
        if (dataToWrite.length > maxBufferSize) {
            int len = dataToWrite.length;
            boolean written = false;
            while (count < len) {
                int max = count + maxBufferSize;
                max = (max <= len) ? maxBufferSize : len - count;
                byte[] bytes = new byte[max];
                System.arraycopy(dataToWrite, count, bytes, 0, max);

                try {
                    written = channel.writeBytes(bytes);
                } catch (IOException ioe) {
                    throw new ProtocolException(messages[64] + ExceptionUtils
                                                .toMessage(ioe));
                }

                if (written) {
                    count += max;
                } else {
                    throw new ProtocolException(messages[14]);
                }
            }
            isWritten = true;
        } else {
            try {
                isWritten = channel.writeBytes(dataToWrite);
            } catch (IOException ioe) {
                throw new ProtocolException(messages[64] + ExceptionUtils
                                            .toMessage(ioe));
            }
        }
        return isWritten;
    }

    /**
     * Returns the header length stored in the array at the header position.
     *
     * @param payload
     *            byte array where to fetch the header.
     *
     * @return the header length
     * @throws ProtocolException {@link ProtocolException}
     */
    private int parseHeaderLength(final byte[] payload) throws ProtocolException {
        if (payload == null) {
            throw new ProtocolException(messages[67]);
        }
        //Sanity check, we must have enough data to extract header length
        if (payload.length < (this.headerOffset + headerLength)) {
            throw new ProtocolException(messages[66]);
        }

        int headerLen = ByteUtils.toInt(ByteUtils.subArray(payload, this.headerOffset,
                                                                  headerLength), true);
        return headerLen;
    }

    /**
     * Returns the trailer length stored in the array at the trailer position.
     *
     * @param payload
     *            byte array where to fetch the trailer.
     * @return the trailer length
     * @throws ProtocolException {@link ProtocolException}
     */
    private int parseTrailerLength(final byte[] payload) throws ProtocolException {
        if (payload == null) {
            throw new ProtocolException(messages[2]);
        }
        //Sanity check, we must have enough data to extract length
        if (payload.length < headerOffset + headerLength) {
            throw new ProtocolException(messages[3]);
        }
        int bodyLen = ByteUtils.toInt(ByteUtils.subArray(payload, this.trailerOffset,
                                                                  trailerLength), true);
        return bodyLen;
    }

    /**
     * Used at streaming data from resources to the target
     *
     * @param dataStream
     *            InputStream
     * @param factory
     *            MessageFactory used to build the packets sent to the target
     * @throws IOException
     *             {@link IOException}
     * @throws DescriptorLookupException
     *             {@link DescriptorLookupException}
     */
    public void sendData(final InputStream dataStream, final MessageFactory factory, final int timeToSleep,
                            final int delayTime, final int bufferResetAfterInMilliSeconds,
                            final int bufferSize, final long maxLen) throws IOException, DescriptorLookupException {
        logger.debug(messages[53] + maxLen);

        int readBytes = 0;
        int totalReadBytes = 0;
        byte[] data = new byte[2047];
        readBytes = -1;
        do {
            if ((readBytes = dataStream.read(data)) > 0) {
                totalReadBytes += readBytes;
                byte[] frame = new byte[readBytes + 1];
                // first byte tells whether more data follows
                frame[0] = (byte) ((maxLen > totalReadBytes) ? 1 : 0);
                System.arraycopy(data, 0, frame, 1, readBytes);
                BasePacket bp =
                    factory.build(60, 1, frame, false, (byte) 1,
                                                          (byte) 1);
                bp.send(bp.getRaw(), channel, true,
                        timeToSleep, delayTime);
                if (frame[0] != 0) {
                } else {
                    logger.debug(messages[61] + totalReadBytes);
                    bp.receive(channel, bufferResetAfterInMilliSeconds);
                    int ret = bp.getStatus();
                    int expectedStatus =
                        CharsetTables.lookupSingle(61,
                                                   factory.getVersion(), factory.getKind());
                    if (ret != expectedStatus) {
                        logger.error(ErrorCodes2.EC_03_0FF, messages[49]);
                        throw new DescriptorLookupException(messages[49]);
                    }
                    byte[] respBody = bp.getData();
                    if (0 == respBody.length) {
                        logger.error(ErrorCodes2.EC_03_0FE,
                                 messages[57]);
                        throw new DescriptorLookupException(messages[57]);
                    }
                    if (respBody[0] != 0) {
                        String error = "";
                        switch (respBody[0]) {
                        case 16:
                            error = messages[55];
                            break;
                        case 17:
                            error = messages[56];
                            break;
                        case 31:
                            error = messages[60];
                            break;
                        case 32:
                            error = messages[50];
                            break;
                        case 47:
                            error = messages[52];
                            break;
                        case 48:
                            error = messages[58];
                            break;
                        case 63:
                            error = messages[59];
                            break;
                        default:
                            error = messages[51];
                            return;
                        }
                        logger.error(ErrorCodes2.EC_03_0FD,
                                 messages[48] + Integer
                                 .toHexString(respBody[0])
                                 + messages[54] + error + "");
                        throw new DescriptorLookupException(messages[48] + Integer
                                                            .toHexString(respBody[0])
                                                            + messages[54] + error + "");
                    }
                }
            }
        } while (readBytes > 0);
    }

    private void drainChannel() {
        byte[] dataFromAir = null;
        try {
            channel.setReadTimeout(500L);
            dataFromAir = channel.readBytes(1);
            logger.debug(messages[62] + dataFromAir.length);
        } catch (Exception e) {
            return;
        }
    }

    private static final String[] messages = new String[68];

    // the message table is stored encoded and decoded once at class load
    static {
        for (int index = 0; index < messages.length; index++) {
            messages[index] = decode("");
        }
    }

    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 37;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 8;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
