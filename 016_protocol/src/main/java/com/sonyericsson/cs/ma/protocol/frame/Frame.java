package com.sonyericsson.cs.ma.protocol.frame;

import com.sonyericsson.cs.generic.convert.NumberCodec;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.FrameCorruptException;
import com.sonyericsson.cs.ma.protocol.FrameTooLargeException;
import com.sonyericsson.cs.ma.protocol.link.framing.error.ErrorCode;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class Frame {

    private int type;

    private boolean isChunked;

    private boolean isEncrypted;

    private boolean isRequest;

    private byte[] payload;

    // checksum is calculated lazily when requested
    private long checksum;

    private static final String[] strings;

    // decodes the message texts, each char XORed with a rotating key
    static {
        final int[] key = { 66, 45, 125, 83, 57 };
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int j = 0; j < encoded.length; j++) {
            char[] chars = encoded[j].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key[i % 5];
            }
            encoded[j] = new String(chars).intern();
        }
        strings = encoded;
    }

    private static Logger log = LoggerFactory.getLogger();

    /**
     * Constructor for a Frame.
     *
     * @param type
     *            The frame type.
     * @param isRequest
     *            True if this is a request frame.
     * @param isChunked
     *            True if the frame is chunked (continues).
     * @param isEncrypted
     *            True if the frame payload is encrypted.
     * @param payload
     *            The frame payload.
     */
    public Frame(final int type, final boolean isRequest, final boolean isChunked, final boolean isEncrypted,
            final byte[] payload) {
        this.type = type;
        this.isRequest = isRequest;
        this.isChunked = isChunked;
        this.isEncrypted = isEncrypted;
        this.payload = (payload != null ? payload : new byte[0]);
        this.checksum = -1;
    }

    /**
     * Reads as much data as is necessary to form a frame from a communication channel.
     *
     * @param transport
     *            Used to read bytes from.
     * @param maxSize
     *            The largest accepted payload length.
     * @return The Frame object.
     * @throws FrameCorruptException
     *             Thrown if a checksum check fails.
     * @throws IOException
     */
    public static Frame read(final GenericCommunicationChannel transport, final int maxSize) throws IOException {

        try {
            // read the frame header
            byte[] typeh = transport.readBytes(4);
            byte[] flagsh = transport.readBytes(4);

            int flags = NumberCodec.decodeInt(flagsh, false);
            boolean isChunked = ((flags & 0x02) > 0);
            boolean isEncrypted = ((flags & 0x04) > 0);
            boolean isRequest = ((flags & 0x01) == 0);

            byte[] payloadLengthh = transport.readBytes(4);
            int payloadLength = NumberCodec.decodeInt(payloadLengthh, false);

            // read the frame header checksum
            byte[] headerChecksumBytes = transport.readBytes(1);
            byte headerChecksum = headerChecksumBytes[0];

            byte[] h = new byte[12];
            System.arraycopy(typeh, 0, h, 0, 4);
            System.arraycopy(flagsh, 0, h, 4, 4);
            System.arraycopy(payloadLengthh, 0, h, 8, 4);

            byte calculatedHeaderChecksum = headerChecksum(h);

            // Check to see if the checksum is correct in the header.
            if (headerChecksum != calculatedHeaderChecksum) {
                String errorMessage = strings[6] + headerChecksum + strings[10] + calculatedHeaderChecksum;
                log.error(ErrorCode.EC_F6_031, strings[9] + errorMessage);
                throw new FrameCorruptException(errorMessage);
            }

            if (payloadLength > maxSize) {
                String message = strings[5] + payloadLength + strings[8] + maxSize;
                log.error(ErrorCode.EC_F6_032, strings[9] + message);
                throw new FrameTooLargeException(message);
            }

            byte[] payloadBytes = transport.readBytes(payloadLength);

            byte[] checkSumh = transport.readBytes(4);
            long checkSum = NumberCodec.decodeLong(checkSumh, false);

            Frame frame = new Frame(NumberCodec.decodeInt(typeh, false), isRequest, isChunked, isEncrypted, payloadBytes);

            // get the checksum calculated by the frame
            long calculatedCheckSum = frame.computeChecksum();

            if (calculatedCheckSum != checkSum) {
                StringBuilder buf = new StringBuilder();
                for (int i = 0; i < payloadBytes.length; i++) {
                    buf.append(toHex(payloadBytes[i])).append(" ");
                }
                log.debug(strings[4] + buf);
                String message = strings[7] + Long.toHexString(checkSum & 0xFFFFFFFFL) + strings[2]
                        + Long.toHexString(calculatedCheckSum & 0xFFFFFFFFL);
                log.error(ErrorCode.EC_F6_033, strings[9] + message);
                throw new FrameCorruptException(message);
            }

            return frame;
        } catch (EOFException e) {
            String message = strings[3];
            log.error(ErrorCode.EC_F6_034, strings[9] + message);
            throw new FrameCorruptException(message);
        }

    }

    /**
     * Returns the frame type.
     *
     * @return The frame type.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Query whether this frame is a request or not.
     *
     * @return True if the frame is a request.
     */
    public boolean isRequest() {
        return this.isRequest;
    }

    /**
     * Query whether this frame is encrypted or not.
     *
     * @return True if the frame is encrypted.
     */
    public boolean isEncrypted() {
        return this.isEncrypted;
    }

    /**
     * Serializes this frame: header, payload and payload checksum.
     *
     * @return The bytes of this frame.
     */
    public byte[] toBytes() {
        byte[] header = buildHeader();
        byte[] payload = getPayload();
        long checkSum = computeChecksum();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.write(header);
            dos.write(payload);
            dos.write(NumberCodec.toBytes(checkSum, 4, false));
        } catch (IOException x) {
            throw new RuntimeException(x);
        }

        return baos.toByteArray();
    }

    private long computeChecksum() {
        if (this.checksum == -1) {
            // calculate crc32
            Crc32 crc = new Crc32();
            crc.update(getPayload());
            this.checksum = crc.getValue();
        }
        return this.checksum;
    }

    /**
     * Payload of frame.
     *
     * @return The payload of the frame.
     */
    public byte[] getPayload() {
        return payload;
    }

    private int flagBits() {
        return (this.isRequest ? 0 : 1) | (this.isChunked ? 2 : 0)
                | (this.isEncrypted ? 4 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = toBytes();
        int cnt = (bytes.length > 40 ? 40 : bytes.length);
        for (int i = 0; i < cnt; i++) {
            sb.append(toHex(bytes[i])).append(" ");
        }
        if (cnt < bytes.length) {
            sb.append(strings[1]);
        }
        sb.append(strings[0] + bytes.length + "");
        String testResult = sb.toString();
        if (Message.verbose) {
            BaseMessage.counter++;
        }
        return testResult;
    }

    /*
     * Calculate the checksum of the header. The first 12 bytes are XORed together, then 7 is added and the result is
     * masked with 0xFF.
     *
     * @param bytes The byte representation of the frame's header.
     *
     * @return The calculated checksum of the header.
     */
    private static byte headerChecksum(final byte[] bytes) {
        byte res = 0;
        if (bytes.length >= 12) {
            for (int i = 0; i < 12; i++) {
                res = (byte) ((res ^ bytes[i]) & 0x000000FF);
            }
            res = (byte) (res + 7 & 0x000000FF);
        }
        return res;
    }

    private byte[] buildHeader() {

        byte[] header = new byte[13];
        System.arraycopy(NumberCodec.toBytes(this.type, 4, false), 0, header, 0, 4);
        System.arraycopy(NumberCodec.toBytes(flagBits(), 4, false), 0, header, 4, 4);
        System.arraycopy(NumberCodec.toBytes(this.payload.length, 4, false), 0, header, 8, 4);
        header[12] = headerChecksum(header);

        return header;
    }

    private static String toHex(final byte b) {
        String s = Integer.toHexString(b & 0xFF).toUpperCase();
        s = (s.length() < 2 ? "" + s : s);
        return s;
    }
}
