/*
 * Carries out the frame-level exchange with a device. Outgoing messages or streams are split into
 * frames no larger than the channel's write buffer size, and incoming replies are rebuilt from one
 * or more frames into typed Message objects. Senders wait for an answer frame after each
 * intermediate chunk, while the receiver answers each continued frame with an empty
 * acknowledgement. When a send fails or the device answers with a request-flagged frame,
 * readErrorText sends a FlagValue, reads a type 7 properties reply and turns it into the text of a
 * FrameCorruptException.
 */
package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.stream.Streams;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.link.base.error.ErrorCode;
import com.sonyericsson.cs.ma.protocol.frame.BinaryMessage;
import com.sonyericsson.cs.ma.protocol.frame.FixedMessage;
import com.sonyericsson.cs.ma.protocol.frame.Frame;
import com.sonyericsson.cs.ma.protocol.frame.Message;
import com.sonyericsson.cs.ma.protocol.codec.values.FlagValue;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob12;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob14;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob16;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob17;
import com.sonyericsson.cs.ma.protocol.codec.elements.Blob18;
import com.sonyericsson.cs.ma.protocol.link.base.frame.response.Marker1;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker10;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker11;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker13;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker2;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker3;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker4;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker5;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker6;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker8;
import com.sonyericsson.cs.ma.protocol.codec.elements.Marker9;
import com.sonyericsson.cs.ma.protocol.codec.elements.PropertiesElement;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class ResponseReader {

    private static final Logger logger;
    /**
     * Indexed table of log texts, exception texts, separators and property keys; indices 9 to 11
     * are the keys that buildMessage looks up.
     */
    private static final String[] strings;

    /**
     * Frames binaryMessage's data in chunks of the channel's write buffer size, with the fourth
     * Frame flag true on all but the last chunk. For example, 10 bytes with a limit of 4 go out as
     * 4, 4 and a final 2, with an answer frame read after each of the first two. An exact multiple
     * ends with a full final block, and empty data yields one empty final frame.
     */
    protected void sendBlocks(GenericCommunicationChannel channel, BinaryMessage binaryMessage, long timeout) throws IOException {
        try {
            channel.setReadTimeout(timeout);
            int sendLimit = readLength(channel);
            // The buffer is reused for every intermediate chunk; this works because toBytes
            // serializes each frame before the next copy overwrites it.
            byte[] buffer = new byte[sendLimit];
            byte[] data = binaryMessage.getData();
            int i = 0;
            // Every chunk but the last one waits for the peer's answer frame.
            while (i < data.length - sendLimit) {
                System.arraycopy(data, i, buffer, 0, sendLimit);
                channel.writeBytes(new Frame(binaryMessage.getType(), false,
                        true, true, buffer).toBytes());
                // The answer's content is discarded because it only paces the sender, and the
                // limit is looked up again for each read.
                Frame.read(channel, readLength(channel));
                i += sendLimit;
            }
            buffer = new byte[data.length - i];
            System.arraycopy(data, i, buffer, 0, buffer.length);
            channel.writeBytes(new Frame(binaryMessage.getType(), false,
                    true, false, buffer).toBytes());
        } catch (IOException e) {
            // A FlagValue is the error request sent by readErrorText; returning here keeps a
            // failure during that request from calling readErrorText again through this catch.
            if (binaryMessage instanceof FlagValue) {
                logger.warn(ErrorCode.EC_F6_00D, strings[6]);
                return;
            }
            // The device's own error text becomes the exception message, and e is not passed on to
            // the new FrameCorruptException.
            String description = readErrorText(channel, timeout);
            logger.error(ErrorCode.EC_F6_006, description);
            throw new FrameCorruptException(description);
        }
    }

    /**
     * Streams data as type 6 frames without knowing its length by reading one block ahead into a
     * second buffer, so the last block with data can carry the final flag. For a 10-byte stream
     * and a limit of 4, blocks of 4 and 4 are read and the first is sent. The refill of a yields 2
     * and the second block is sent. The refill of b then comes back empty, and the 2 bytes in a go
     * out as the final frame.
     */
    protected void sendStream(GenericCommunicationChannel channel, InputStream stream, long timeout) throws IOException {
        try {
            channel.setReadTimeout(timeout);
            int sendLimit = readLength(channel);
            byte[] a = new byte[sendLimit];
            byte[] b = new byte[sendLimit];
            int read1 = Streams.readBlock(stream, a);
            int read2 = Streams.readBlock(stream, b);
            // The two buffers alternate; a block is sent only once the next one is known to hold data.
            boolean morePayload = (read2 > 0);
            // useABuffer names the buffer to send next; after the flip at the loop's end it names
            // the buffer holding the last block read with data.
            boolean useABuffer = true;
            while (morePayload) {
                channel.writeBytes(new Frame(6, false, true, true, useABuffer ? a : b).toBytes());
                // As in sendBlocks, the answer frame only paces the sender.
                Frame.read(channel, sendLimit);
                if (useABuffer) {
                    read1 = Streams.readBlock(stream, a);
                    morePayload = (read1 > 0);
                } else {
                    read2 = Streams.readBlock(stream, b);
                    morePayload = (read2 > 0);
                }
                useABuffer = !useABuffer;
            }
            // A stream of at most one block leaves read2 non-positive, so the loop is skipped and
            // buffer a alone becomes the final frame.
            byte[] substream = new byte[useABuffer ? read1 : read2];
            System.arraycopy(useABuffer ? a : b, 0,
                    substream, 0, useABuffer ? read1 : read2);
            channel.writeBytes(new Frame(6, false, true, false, substream).toBytes());
        } catch (IOException e) {
            String description = readErrorText(channel, timeout);
            logger.error(ErrorCode.EC_F6_015, description);
            throw new FrameCorruptException(description);
        }
    }

    /**
     * A request-flagged last frame is built through FixedMessage.create. This method treats it as
     * a device error, fetching the error text and throwing instead of returning it.
     */
    public Message receiveResponse(GenericCommunicationChannel channel, int type, long timeout) throws IOException {
        Message response = readResponse(channel, type, timeout);
        if (response instanceof FixedMessage) {
            final String infoDescription = strings[2];
            logger.debug(infoDescription);
            String errorDescription = readErrorText(channel, timeout);
            logger.error(ErrorCode.EC_F6_017, errorDescription);
            throw new FrameCorruptException(errorDescription);
        }
        return response;
    }

    /**
     * The flags of the last frame decide between createResponse and parseResponse. The type
     * argument, not the frame's own type, selects the decoder, so the caller must know which reply
     * to expect.
     */
    private Message readResponse(GenericCommunicationChannel channel, int type, long timeout) throws IOException {
        channel.setReadTimeout(timeout);
        Frame received = Frame.read(channel, readLength(channel));
        byte[] data = received.getPayload();
        // Each further part is requested with an empty frame and appended to the payload.
        while (received.isEncrypted()) {
            Frame ack = new Frame( received.getType(), false, false, false, new byte[ 0 ] );
            channel.writeBytes( ack.toBytes() );
            Frame nextPart = Frame.read( channel, readLength( channel ) );
            data = ByteArrays.append( data, nextPart.getPayload() );
            received = nextPart;
        }
        return received.isRequest() ? createResponse(type, data) : parseResponse(type, data);
    }

    /**
     * Accepts the same codes as parseResponse, 0x1 to 0x12 without 0xf. An unknown code such as
     * 0xf produces the text strings[1] followed by "f", which is logged after the strings[0]
     * prefix.
     */
    private Message createResponse(int type, byte[] data) throws FrameCorruptException {
        String errorDescription = null;
        switch (type) {
            case 0x1:
            case 0x2:
            case 0x3:
            case 0x4:
            case 0x5:
            case 0x6:
            case 0x7:
            case 0x8:
            case 0x9:
            case 0xa:
            case 0xb:
            case 0xc:
            case 0xd:
            case 0xe:
            case 0x10:
            case 0x11:
            case 0x12:
                return FixedMessage.create(type, data);
            default:
                errorDescription = strings[1] + Integer.toHexString(type);
                logger.error(ErrorCode.EC_F6_02B, strings[0] + errorDescription);
                throw new FrameCorruptException(errorDescription);
        }
    }

    /**
     * Maps each type code to its decoder. 0x7 yields the PropertiesElement that readErrorText
     * expects, 0x10 the Blob16 for PacketExchange.exchangeBytes and 0x11 the Blob17 for its
     * readReply.
     */
    private Message parseResponse(int type, byte[] data) throws FrameCorruptException, FrameTooLargeException {
        String errorDescription = null;
        switch (type) {
            case 0x1:
                return Marker1.parse(data);
            case 0x2:
                return Marker2.parse(data);
            case 0x3:
                return Marker3.parse(data);
            case 0x4:
                return Marker4.parse(data);
            case 0x5:
                return Marker5.parse(data);
            case 0x6:
                return Marker6.parse(data);
            case 0x7:
                return PropertiesElement.parse(data);
            case 0x8:
                return Marker8.parse(data);
            case 0x9:
                return Marker9.parse(data);
            case 0xa:
                return Marker10.parse(data);
            case 0xb:
                return Marker11.parse(data);
            case 0xc:
                return Blob12.wrap(data);
            case 0xd:
                return Marker13.parse(data);
            case 0xe:
                return Blob14.wrap(data);
            case 0x10:
                return Blob16.wrap(data);
            case 0x11:
                return Blob17.wrap(data);
            case 0x12:
                return Blob18.wrap(data);
            default:
                errorDescription = strings[1] + Integer.toHexString(type);
                logger.error(ErrorCode.EC_F6_02C, strings[0] + errorDescription);
                throw new FrameCorruptException(errorDescription);
        }
    }

    /**
     * Asks the device for its last error by sending a new FlagValue and reading a type 7 reply,
     * then formats its properties. It runs inside other failure paths, so any exception it throws
     * replaces the original failure. That includes the RuntimeException for an unexpected reply.
     */
    private String readErrorText(GenericCommunicationChannel channel, long timeout) throws IOException {
        logger.debug(strings[4]);
        // If this send fails, sendBlocks' FlagValue branch only logs it, so the reply is still
        // read afterwards.
        sendBlocks(channel, new FlagValue(), timeout);
        Message answer = readResponse(channel, 7, timeout);
        if (answer instanceof FixedMessage) {
            throw new FrameCorruptException(strings[3]);
        }
        if (answer instanceof PropertiesElement) {
            Properties properties = ((PropertiesElement) answer).getProperties();
            return buildMessage(properties);
        }
        String errorDescription = strings[5];
        logger.warn(ErrorCode.EC_F6_01A, errorDescription);
        throw new RuntimeException(errorDescription);
    }

    /**
     * Appends the head text, then each detail that is present, each one preceded by its own
     * separator. StringBuilder appends an absent head property as the text null.
     */
    private static String buildMessage(Properties properties) {
        String firstDetail = properties.getProperty(strings[10]);
        String secondDetail = properties.getProperty(strings[9]);
        String headText = properties.getProperty(strings[11]);
        StringBuilder builder = new StringBuilder();
        builder.append(headText);
        if (firstDetail != null) {
            builder.append(strings[7]).append(firstDetail);
        }
        if (secondDetail != null) {
            builder.append(strings[8]).append(secondDetail);
        }
        return builder.toString();
    }

    /**
     * The channel's write buffer size serves both as the chunk size for sending and as the length
     * limit passed to Frame.read.
     */
    private int readLength(GenericCommunicationChannel channel) {
        return PropertyReader.getInstance().forChannel(channel).getWriteBufferSize();
    }

    // Reverses the XOR mask applied to the message strings.
    private static String unmask(String masked) {
        // The five-key cycle differs from the one in PacketExchange.unmask, so texts masked for
        // one class do not decode with the other.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static{
        // There are twelve entries in fixed index order, and every strings[i] reference in this
        // class depends on that order, so new entries belong at the end.
        strings = new String[]{
                unmask(""), unmask(""), unmask(""), unmask(""),
                unmask(""), unmask(""), unmask(""), unmask(""),
                unmask(""), unmask(""), unmask(""), unmask("")
        };
        logger = LoggerFactory.getLogger();
    }
}
