/*
 * Sends file content to a remote device over a GenericCommunicationChannel as acknowledged
 * packets. Unless the session is already enabled, the constructor first runs a handshake that
 * exchanges a load-page request and its reply. sendStream and sendStreamChecked open a FileEntry,
 * send its first expectedLength bytes through sendInChunks, then send the rest either as raw
 * packets of up to 2048 bytes or as typed messages, and finish with a store-page request that must
 * be answered with code 18. Every packet goes through sendEnvelope, which waits for an ACK;
 * expectResponse reads a reply packet, checks its code and status byte, then writes an ACK back.
 * Callers set expectedLength, and for the checked variant dataOffset, before sending.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.util.ExceptionUtils;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.text.StringUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends data over a communication channel as acknowledged frames, split into chunks where needed.
 */
public abstract class ChannelTransfer {

    /**
     * One static logger is shared by every instance; error codes from ErrorCodes2 tell the failure
     * sites apart.
     */
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Set once in the constructor; every write, read, timeout change and buffer flush in this
     * class uses this channel.
     */
    private final GenericCommunicationChannel channel;
    /**
     * Number of header bytes read from the start of a stream.
     */
    public int expectedLength;
    /**
     * Start position of the length field in the header
     */
    public int dataOffset;
    /**
     * Size of the length field in the header
     */
    public static int dataLength = 4;
    /**
     * Both version bytes go to every PacketFactory call, so every packet built here is stamped
     * 1.1.
     */
    private final byte majorVersion = 1;
    private final byte minorVersion = 1;

    /**
     * Constructor.
     *
     * @param channel    Input/Output channel
     * @param clientSession the client session
     * @throws ProtocolException On protocol level error
     */
    public ChannelTransfer(final GenericCommunicationChannel channel, final ClientSession clientSession)
            throws ProtocolException {
        // The channel must be assigned before the handshake, because handshake sends and reads
        // through it.
        this.channel = channel;

        // Short-circuit: the handshake runs only for a session that is not enabled. A false result
        // becomes an exception here, and handshake may also throw on its own.
        if (!clientSession.isEnabled() && !handshake(clientSession)) {
            throw new ProtocolException(messages[20]);
        }
    }

    /**
     * Send a packet to the remote device.
     *
     * @param data The payload
     * @return True if packet was sent, else False
     * @throws ProtocolException If protocol level error.
     */
    private boolean sendPacket(final byte[] data) throws ProtocolException {
        // Sends one packet and relies only on the ACK inside sendEnvelope; no typed response is
        // awaited.
        boolean result = false;

        if (data == null) {
            throw new ProtocolException(messages[4]);
        }
        // Payloads over 2048 bytes are not sent at all and give false. Only element 0 of the
        // encoded chunk array is sent.
        if (data.length <= 2048) {
            Packet responseCmd = PacketFactory.encodeChunks(data, majorVersion, minorVersion)[0];
            if (sendEnvelope(responseCmd)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Send a byte array.
     *
     * @param type The type of byte array
     * @param data The payload
     * @return True if data could be sent.
     * @throws ProtocolException On protocol level error
     */
    private boolean sendMessage(final int type, final byte[] data) throws ProtocolException {
        // Sends a header packet carrying the type and the total length, then the payload packets,
        // then waits for a single response with code 19 and status 0.
        boolean result = true;

        if (data == null) {
            throw new ProtocolException(messages[4]);
        }
        // Small payloads fit in one packet after the header.
        if (data.length <= 2048) {
            final Packet infoCmd = PacketFactory.createHeader(type, data.length, majorVersion, minorVersion);
            if (sendEnvelope(infoCmd)) {
                final Packet responseCmd = PacketFactory.encodeLastChunks(data, majorVersion, minorVersion)[0];
                if (sendEnvelope(responseCmd)) {
                    result = expectResponse((byte) 19, (byte) 0);
                }
            } else {
                result = false;
            }
        } else {
            // Large payloads get one header for the full length, then 2048-byte pieces, each its
            // own packet.
            final Packet infoCmd = PacketFactory.createHeader(type, data.length, majorVersion, minorVersion);
            if (sendEnvelope(infoCmd)) {
                int bytesSent = 0;
                while (bytesSent < data.length) {
                    // endIndex holds the piece length, not an index. For 5000 bytes the pieces are
                    // 2048, 2048, then 4096 + 2048 = 6144 > 5000 gives 5000 - 4096 = 904.
                    int endIndex = bytesSent + 2048;
                    if (endIndex > data.length) {
                        endIndex = data.length - bytesSent;
                    } else {
                        endIndex = 2048;
                    }

                    final byte[] chunk = new byte[endIndex];
                    System.arraycopy(data, bytesSent, chunk, 0, chunk.length);
                    bytesSent += chunk.length;

                    final Packet responseCmd = PacketFactory.encodeLastChunks(chunk, majorVersion, minorVersion)[0];
                    // A failed piece throws, whereas a failed header only returns false.
                    if (!sendEnvelope(responseCmd)) {
                        throw new ProtocolException(messages[11]);
                    }
                }
                // One confirmation covers the whole message, after all pieces.
                result = expectResponse((byte) 19, (byte) 0);
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Send a command with blocking on low level.
     *
     * @param responseCmd The command to send.
     * @return True once the acknowledgement was received.
     * @throws ProtocolException On protocol level error or if no acknowledgement arrives.
     */
    private boolean sendEnvelope(final Packet responseCmd) throws ProtocolException {
        // In the shown paths this returns true or throws; it never returns false.
        boolean result = false;

        byte[] responseBytes = responseCmd.toBytes();
        if (responseBytes == null) {
            throw new ProtocolException(messages[4]);
        }
        // The limit is queried on every call, so a channel whose buffer size changes is honoured
        // per packet.
        int maxBufferSize;
        try {
            maxBufferSize = this.channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(messages[9]).append(ExceptionUtils.getDescription(e))
                    .toString());
        }
        // Oversized packets are written in slices of maxBufferSize. With 5000 bytes and a limit of
        // 2048, the writes are 2048, 2048 and 904, followed by one ACK wait.
        if (responseBytes.length > maxBufferSize) {
            int bytesSent = 0;
            while (bytesSent < responseBytes.length) {
                int endIndex = bytesSent + maxBufferSize;
                if (endIndex > responseBytes.length) {
                    endIndex = responseBytes.length - bytesSent;
                } else {
                    endIndex = maxBufferSize;
                }
                byte[] chunk = new byte[endIndex];
                System.arraycopy(responseBytes, bytesSent, chunk, 0, chunk.length);
                bytesSent += chunk.length;

                boolean flush;
                try {
                    flush = this.channel.writeBytes(chunk);
                } catch (IOException e) {
                    throw new ProtocolException(new StringBuilder(messages[6]).append(ExceptionUtils
                            .getDescription(e)).toString());
                }

                // A slice write that reports no flush aborts the packet; the remaining slices are
                // not written.
                if (!flush) {
                    throw new ProtocolException(messages[11]);
                }
            }

            // Waits up to 10000 ms, pausing 50 ms between single-byte reads, for the ACK bytes.
            if (waitForResponse(Command.ACK, 10000, 50)) {
                result = true;
            } else {
                // This branch formats the packet code in hex, while the single-write branch below
                // appends it in decimal.
                throw new ProtocolException(new StringBuilder(messages[8])
                        .append(Integer.toHexString(responseCmd.getBody().getCode()))
                        .append(messages[10])
                        .toString());
            }
        } else {
            // The packet fits in one write.
            boolean flush;
            try {
                flush = this.channel.writeBytes(responseBytes);
            } catch (IOException e) {
                throw new ProtocolException(new StringBuilder(messages[6])
                        .append(ExceptionUtils.getDescription(e))
                        .toString());
            }

            if (!flush) {
                throw new ProtocolException(messages[7]);
            }

            // Same ACK wait as the sliced path: 10000 ms timeout, 50 ms pause.
            if (waitForResponse(Command.ACK, 10000, 50)) {
                result = true;
            } else {
                throw new ProtocolException(new StringBuilder(messages[8])
                        .append(responseCmd.getBody().getCode())
                        .append(messages[10])
                        .toString());
            }
        }

        return result;
    }

    /**
     * Read an exact amount of bytes from an input stream.
     *
     * @param aInputStream The input stream to read bytes from
     * @param aLength The length of the data to read
     * @return An array of exactly <code>aLength</code> bytes
     * @throws ProtocolException On communication errors or if the stream ends too early
     */
    private byte[] readBytes(final InputStream aInputStream, final int aLength) throws ProtocolException {

        // Loops until aLength bytes are in the buffer, since one read may return fewer bytes. A
        // read returning 0 or -1 throws messages[0]; a negative aLength fails at the array
        // allocation.
        byte[] buffer = new byte[aLength];
        // With aLength 0 the loop never runs and an empty array is returned without touching the
        // stream.
        boolean isNotDone = aLength > 0;
        int legalBytesLeft = aLength;
        int bytesRead = 0;
        try {
            while (isNotDone) {

                int readBytes = aInputStream.read(buffer, bytesRead, legalBytesLeft);
                if (readBytes > 0) {

                    bytesRead += readBytes;
                    if (bytesRead < aLength) {

                        // The next read starts at bytesRead and asks only for the bytes still
                        // missing, so no data is overwritten.
                        legalBytesLeft = aLength - bytesRead;
                    } else {

                        isNotDone = false;
                    }
                } else {

                    throw new ProtocolException(messages[0]);
                }
            }
        } catch (IOException exception) {

            // IOExceptions are logged with their cause, then replaced by a ProtocolException
            // without it.
            logger.error(ErrorCodes2.EC_03_0AB, messages[3], exception);
            throw new ProtocolException(messages[3]);
        }

        if (buffer.length != aLength) {

            throw new ProtocolException(new StringBuilder(messages[2]).append(buffer.length)
                    .append(messages[1])
                    .append(aLength)
                    .toString());
        }

        return buffer;
    }

    /**
     * Reads dataLength (4) bytes starting at dataOffset and converts them with ByteUtils.toInt.
     * With dataOffset 4 the buffer needs at least 8 bytes; shorter input throws messages[31], null
     * throws messages[30].
     */
    private int decodeLength(byte[] dataBuffer) throws ProtocolException {
        int retVal = 0;
        if (dataBuffer == null) {
            throw new ProtocolException(messages[30]);
        }

        if (dataBuffer.length >= (dataOffset + dataLength)) {
            byte[] lengthData = ByteUtils.subArray(dataBuffer, dataOffset, dataLength);
            retVal = ByteUtils.toInt(lengthData, true);
        } else {
            throw new ProtocolException(messages[31]);
        }
        return retVal;
    }

    /**
     * Read bytes
     *
     * @param inputStream The stream to read bytes from
     * @return The byte data read
     * @throws ProtocolException On protocol level error
     */
    public byte[] readExpectedBytes(final InputStream inputStream) throws ProtocolException {

        // Same fill loop as readBytes, sized by the expectedLength field. Here the loop always
        // runs once, so with expectedLength 0 the zero-length read returns 0 and the method throws
        // messages[0].
        byte[] buffer = new byte[expectedLength];
        boolean isNotDone = true;
        int legalBytesLeft = expectedLength;
        int bytesRead = 0;
        try {
            while (isNotDone) {

                int readBytes = inputStream.read(buffer, bytesRead, legalBytesLeft);
                if (readBytes > 0) {

                    bytesRead += readBytes;
                    if (bytesRead < expectedLength) {

                        legalBytesLeft = expectedLength - bytesRead;
                    } else {

                        isNotDone = false;
                    }
                } else {

                    throw new ProtocolException(messages[0]);
                }
            }
        } catch (IOException exception) {

            // Uses its own error code, EC_03_0AA, so logs distinguish header reads from the body
            // reads in readBytes.
            logger.error(ErrorCodes2.EC_03_0AA, messages[3], exception);
            throw new ProtocolException(messages[3]);
        }

        if (buffer.length != expectedLength) {

            throw new ProtocolException(new StringBuilder(messages[2]).append(buffer.length)
                    .append(messages[5])
                    .append(expectedLength)
                    .toString());
        }

        return buffer;
    }

    /**
     * Sends the content of an input stream chunk wise. A chunk is at most 2048
     * bytes.
     *
     * @param aEntry The resource from which to read the byte chunks
     * @return true if all went well and false otherwise.
     */
    public boolean sendStream(FileEntry aEntry) {
        InputStream inputStream = null;
        try {
            // Drops stale received bytes first; waitForResponse matches any incoming byte, so
            // leftovers could be taken for an ACK.
            channel.emptyRxBuffer();
            inputStream = aEntry.openStream();
            // sizeLeft starts at the full entry size; the header bytes are subtracted after they
            // are sent.
            long sizeLeft = aEntry.getSize();
            byte[] bytesDone = null;
            bytesDone = readExpectedBytes(inputStream);
            // The header goes out in 2048-byte data packets, each confirmed by a code 15 response.
            if (!sendInChunks(bytesDone)) {
                logger.warn(messages[29]);
                return false;
            }
            sizeLeft -= bytesDone.length;
            // The rest goes out in pieces of at most 2048. With size 5000 and expectedLength 100,
            // the 4900 remaining bytes go as 2048, 2048 and 804.
            while (sizeLeft > 0) {
                int sizeToRead = (int) Math.min(sizeLeft, 2048L);
                final byte[] sendBuffer = new byte[sizeToRead];
                bytesDone = readBytes(inputStream, sendBuffer.length);
                // Each piece is confirmed only by the ACK inside sendEnvelope, which throws when
                // it is missing.
                sendPacket(bytesDone);

                sizeLeft -= bytesDone.length;
            }

            // The store-page request ends the transfer; the device must answer with code 18 and
            // status 0.
            Packet responseCmd = PacketFactory.createStorePageRequest(majorVersion, minorVersion);
            sendEnvelope(responseCmd);
            final boolean result = expectResponse((byte) 18, (byte) 0);
            if (!result) {
                logger.warn(ErrorCodes2.EC_03_0A8, messages[24]);
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception, ProtocolException included, is logged here, so callers only ever see
            // false.
            logger.warn(ErrorCodes2.EC_03_0A9, messages[26], e);
        } finally {
            // The stream is closed on every path, including the early return after a failed
            // header.
            StreamUtils.close(inputStream);
        }
        return false;
    }

    /**
     * Splits aData into 2048-byte data packets and waits for a code 15, status 0 response after
     * each one.
     */
    private boolean sendInChunks(byte[] aData) throws ProtocolException {
        int byteLen = 2048;
        boolean opSuccess = true;
        int size = aData.length;
        int offset = 0;

        while (size > 0 && opSuccess) {
            byteLen = 2048;
            if (size < byteLen) {
                byteLen = size;
            }

            byte[] buffer = new byte[byteLen];
            System.arraycopy(aData, offset, buffer, 0, buffer.length);
            Packet cmd = PacketFactory.encodeData(buffer, majorVersion, minorVersion);
            // The return value is not needed, because sendEnvelope throws instead of returning
            // false.
            sendEnvelope(cmd);
            // expectResponse throws on a wrong code or status; it returns false only when writing
            // the ACK back reports no flush.
            opSuccess = expectResponse((byte) 15, (byte) 0);
            // offset and size always step by 2048, even after a shorter final piece, so size goes
            // to zero or below and ends the loop. For 5000 bytes the pieces are 2048, 2048, 904,
            // and size ends at -1144.
            offset += 2048;
            size -= 2048;
        }

        // A failed acknowledgement ends the loop early and is reported.
        return opSuccess;
    }

    /**
     * Sends the content of an input stream message wise and checks that all
     * messages were successfully received. Each message is read as a 4 byte type,
     * a 4 byte length and the payload.
     *
     * @param aEntry The resource from which to read the byte chunks.
     * @return true if all went well and false otherwise.
     */
    public boolean sendStreamChecked(FileEntry aEntry) {
        InputStream inputStream = null;
        // Stays -1 until the message count is known, so a failure before that logs -1.
        int currentID = -1;
        try {

            // clear read buffer!
            channel.emptyRxBuffer();
            inputStream = aEntry.openStream();
            long sizeLeft = aEntry.getSize();
            byte[] bytesDone = null;
            bytesDone = readExpectedBytes(inputStream);
            // The header's length field gives the number of messages that follow.
            int messageCount = decodeLength(bytesDone);
            logger.warn(new StringBuilder(messages[25]).append(messageCount).toString());
            if (!sendInChunks(bytesDone)) {
                logger.warn(messages[29]);
                return false;
            }

            byte[] typeBuffer = new byte[4];
            byte[] lengthBuffer = new byte[4];
            // Post-decrement: with a count of 3 the loop body runs while currentID is 3, 2 and 1.
            // A failure on the first message logs 2, the count of messages after the one that
            // failed.
            currentID = messageCount;
            // The loop also stops when sizeLeft reaches zero. sizeLeft is reduced only by payload
            // lengths, not by the header or by the 8 type and length bytes.
            while (sizeLeft > 0 && currentID-- > 0) {
                typeBuffer = readBytes(inputStream, typeBuffer.length);
                lengthBuffer = readBytes(inputStream, lengthBuffer.length);
                int messageType = ByteUtils.toInt(ByteUtils.subArray(typeBuffer, 0, typeBuffer.length), true);
                int messageLength = ByteUtils.toInt(ByteUtils.subArray(lengthBuffer, 0, lengthBuffer.length), true);
                // Rejects negative lengths and lengths beyond the remaining size, before any
                // buffer is allocated from a length read off the stream.
                if (messageLength < 0 || messageLength > sizeLeft) {
                    throw new ProtocolException(messages[0]);
                }

                byte[] sendBuffer = new byte[messageLength];
                bytesDone = readBytes(inputStream, sendBuffer.length);
                // A failed send surfaces as an exception from sendMessage and its helpers, not
                // through the returned boolean.
                sendMessage(messageType, bytesDone);

                sizeLeft -= bytesDone.length;
            }

            // Same closing step as sendStream: a store-page request answered with code 18, status
            // 0.
            Packet rspFrame = PacketFactory.createStorePageRequest(majorVersion, minorVersion);
            sendEnvelope(rspFrame);
            boolean isSucceeded = expectResponse((byte) 18, (byte) 0);
            if (!isSucceeded) {
                logger.warn(ErrorCodes2.EC_03_0A7, messages[24]);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Logs how many messages were still pending when the failure happened.
            logger.warn(new StringBuilder(messages[27]).append(currentID).append(messages[28]).toString());
            logger.warn(ErrorCodes2.EC_04_025, messages[26], e);
        } finally {
            StreamUtils.close(inputStream);
        }
        return false;
    }

    /**
     * Perform a handshake
     *
     * @param clientSession the session data
     * @return True if handshake succeeded, else False.
     * @throws ProtocolException On a protocol level error.
     */
    private boolean handshake(final ClientSession clientSession) throws ProtocolException {
        // Sends a load-page request, which must itself be ACKed inside sendEnvelope.
        final Packet loadPage = PacketFactory.createLoadPageRequest(majorVersion, minorVersion);
        sendEnvelope(loadPage);

        // wait for reply
        final Packet rsp = Packet.read(this.channel);

        // The reply must carry code 10; anything else aborts the handshake.
        if (rsp.getBody().getCode() != 10) {
            throw new ProtocolException(messages[14]);
        }

        try {
            // The reply is ACKed before its payload is parsed, so a parse problem does not leave
            // the device waiting.
            this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(messages[6])
                    .append(ExceptionUtils.getDescription(e))
                    .toString());
        }

        final byte[] bytes = rsp.getBody().getPayload();
        // The reply payload is parsed together with the session.
        final ParseResult parseResult = ResponseParser.parse(bytes, clientSession);

        // When the parser gives no result, the payload is logged as a 4-digit hex value and the
        // handshake still counts as succeeded, without a response being sent.
        if (parseResult == null) {
            int payloadValue = ByteUtils.toInt(ByteUtils.subArray(bytes, 0, bytes.length), false);
            logger.warn(ErrorCodes2.EC_03_0A6, new StringBuilder(messages[13])
                    .append(StringUtils.toHex(payloadValue, 4))
                    .append(messages[12]).toString());
            return true;
        }

        // Otherwise the built response is sent; sendEnvelope returns true or throws.
        return sendEnvelope(PacketFactory.createResponse(parseResult, majorVersion, minorVersion));
    }

    /**
     * Wait for a response on the channel
     *
     * @param response response to wait for.
     * @param aTimeOutInMilliSeconds timeout
     * @param aSleepInMilliSeconds sleep this amount between tries
     * @return True when response is received, else False.
     */
    private boolean waitForResponse(final byte[] response, final int aTimeOutInMilliSeconds,
                                    final int aSleepInMilliSeconds) {
        // Polls the channel one byte at a time until the bytes of response are found or the time
        // runs out. Every failure, a timeout included, becomes false.
        boolean result = false;
        try {
            // The deadline is computed before the -1 check, so -1 never reaches the loop as a real
            // timeout.
            final long endTime = System.currentTimeMillis() + aTimeOutInMilliSeconds;
            // Starting at 0 guarantees at least one pass, even with a very short timeout.
            long currentTime = 0;
            // A timeout of -1 throws, and the catch below turns that into false.
            if (aTimeOutInMilliSeconds == -1) {
                throw new ProtocolException(messages[23]);
            }

            while (currentTime < endTime) {
                byte[] readBuf = null;
                try {
                    // Each single-byte read blocks for at most 500 ms, so a pass takes at most
                    // about 550 ms with the 50 ms pause.
                    this.channel.setReadTimeout(500L);
                    readBuf = this.channel.readBytes(1);
                } catch (Exception e) {
                    throw new ProtocolException(new StringBuilder(messages[22])
                            .append(e.getMessage())
                            .toString());
                }
                // An empty or null read logs a warning and the loop goes on to the next pass.
                if (readBuf != null && readBuf.length > 0) {
                    final String readStr = new String(readBuf);
                    String found = new String(response);
                    if (readStr.indexOf(found) != -1) {
                        return true;
                    }
                } else {
                    logger.warn(messages[21]);
                }

                // With the 10000 ms timeout and 50 ms pause used here, and reads that return at
                // once, the loop makes about 200 passes.
                Thread.sleep(aSleepInMilliSeconds);
                currentTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            // Any failure, a timeout included, counts as no response.
            result = false;
        }

        return result;
    }

    /**
     * Expect to receive a "Response"
     *
     * @param messageType The type
     * @param messageId The expected status byte of the message
     * @return True if command was received, else False
     * @throws ProtocolException On protocol level error.
     */
    private boolean expectResponse(final byte messageType, final byte messageId) throws ProtocolException {
        // Reads one whole packet and requires its code to equal messageType and its first payload
        // byte to equal messageId; an empty payload fails with an index exception.
        final Packet rspFrame = Packet.read(this.channel);

        final byte code = rspFrame.getBody().getCode();
        if (code != messageType) {
            throw new ProtocolException(new StringBuilder(messages[16])
                    .append(Integer.toHexString(messageType & 0xFF))
                    .append(messages[19])
                    .append(Integer.toHexString(code & 0xFF))
                    .toString());
        }

        final byte status = (byte) (rspFrame.getBody().getPayload()[0] & 0xFF);
        if (status != messageId) {
            throw new ProtocolException(new StringBuilder(messages[18])
                    .append(Integer.toHexString(messageId & 0xFF))
                    .append(messages[15])
                    .append(Integer.toHexString(status & 0xFF))
                    .toString());
        }

        final boolean result;
        try {
            // The result is the ACK write result, so false means only that the ACK could not be
            // flushed.
            result = this.channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new ProtocolException(new StringBuilder(messages[17])
                    .append(ExceptionUtils.getDescription(e))
                    .toString());
        }
        return result;
    }

	/**
	 * Messages for connection related errors.
	 */
	private static final String[] messages = new String[ 32 ];
	/**
	 * Fills the 32 slots of messages once, when the class is loaded; every error message above is
	 * taken from this table.
	 */
	static
	{
		// _i trails the slot being written by one: the pass where _i is -1 fills slot 0, and case
		// 30 fills slot 31 and leaves the labeled loop.
		int _i = -1;
		// _s holds the input for the current pass; each case assigns the next input before
		// looping.
		String _s = new String( "" );
		decode:
		for( ;; )
		{
			char [] _c2 = _s.toCharArray();
			for( int _i3 = 0 , _l2 = _c2.length ; _i3 < _l2 ; ++_i3 )
			{
				// Each character is XORed with a key character chosen by its position modulo 5, so
				// the key repeats every five characters.
				_c2[ _i3 ] ^= ( 0 == _i3 % 5 ? ' '  : ( 1 == _i3 % 5 ? 'k'  : ( 2 == _i3 % 5 ? '\''  : ( 3 == _i3 % 5 ? 'E'  : '6'  ) ) ) );
			}
			// Interning makes equal message texts share one String instance.
			final String _s2 = new String( _c2 ).intern( );
			switch( _i )
			{
				case -1:
				messages[ 0 ] = _s2;
				_s = "";
				_i = 0;
				break;

				case 0:
				messages[ 1 ] = _s2;
				_s = "";
				_i = 1;
				break;

				case 1:
				messages[ 2 ] = _s2;
				_s = "";
				_i = 2;
				break;

				case 2:
				messages[ 3 ] = _s2;
				_s = "";
				_i = 3;
				break;

				case 3:
				messages[ 4 ] = _s2;
				_s = "";
				_i = 4;
				break;

				case 4:
				messages[ 5 ] = _s2;
				_s = "";
				_i = 5;
				break;

				case 5:
				messages[ 6 ] = _s2;
				_s = "";
				_i = 6;
				break;

				case 6:
				messages[ 7 ] = _s2;
				_s = "";
				_i = 7;
				break;

				case 7:
				messages[ 8 ] = _s2;
				_s = "";
				_i = 8;
				break;

				case 8:
				messages[ 9 ] = _s2;
				_s = "";
				_i = 9;
				break;

				case 9:
				messages[ 10 ] = _s2;
				_s = "";
				_i = 10;
				break;

				case 10:
				messages[ 11 ] = _s2;
				_s = "";
				_i = 11;
				break;

				case 11:
				messages[ 12 ] = _s2;
				_s = "";
				_i = 12;
				break;

				case 12:
				messages[ 13 ] = _s2;
				_s = "";
				_i = 13;
				break;

				case 13:
				messages[ 14 ] = _s2;
				_s = "";
				_i = 14;
				break;

				case 14:
				messages[ 15 ] = _s2;
				_s = "";
				_i = 15;
				break;

				case 15:
				messages[ 16 ] = _s2;
				_s = "";
				_i = 16;
				break;

				case 16:
				messages[ 17 ] = _s2;
				_s = "";
				_i = 17;
				break;

				case 17:
				messages[ 18 ] = _s2;
				_s = "";
				_i = 18;
				break;

				case 18:
				messages[ 19 ] = _s2;
				_s = "";
				_i = 19;
				break;

				case 19:
				messages[ 20 ] = _s2;
				_s = "";
				_i = 20;
				break;

				case 20:
				messages[ 21 ] = _s2;
				_s = "";
				_i = 21;
				break;

				case 21:
				messages[ 22 ] = _s2;
				_s = "";
				_i = 22;
				break;

				case 22:
				messages[ 23 ] = _s2;
				_s = "";
				_i = 23;
				break;

				case 23:
				messages[ 24 ] = _s2;
				_s = "";
				_i = 24;
				break;

				case 24:
				messages[ 25 ] = _s2;
				_s = "";
				_i = 25;
				break;

				case 25:
				messages[ 26 ] = _s2;
				_s = "";
				_i = 26;
				break;

				case 26:
				messages[ 27 ] = _s2;
				_s = "";
				_i = 27;
				break;

				case 27:
				messages[ 28 ] = _s2;
				_s = "";
				_i = 28;
				break;

				case 28:
				messages[ 29 ] = _s2;
				_s = "";
				_i = 29;
				break;

				case 29:
				messages[ 30 ] = _s2;
				_s = "";
				_i = 30;
				break;

				case 30:
				messages[ 31 ] = _s2;
				break decode;
			}
		}
	}
}
