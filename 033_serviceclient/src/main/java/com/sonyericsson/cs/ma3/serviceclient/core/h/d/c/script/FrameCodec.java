package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.generic.bytes.HexStrings;

/**
 * Handles the wrapping and unwrapping and checking of frames.
 * 
 * Can wrap commands and payload in the frame structure.
 * Can construct single control bytes like ACK or NACK.
 * 
 * Can unwrap payload from frame, and check if frame is enveloped properly.
 * Can parse the header part of a frame to make it digestable for a caller.
 * Can verify checksum of enveloped sequence to ensure no data-integrity
 * errors.
 * 
 * A built frame is: type byte, two length bytes, payload, two checksum bytes.
 */
public class FrameCodec {

    public static boolean flowFlag;

    // fixed bytes and lengths
    private static final byte PREFIX_BYTE = 0x23; // #
    public static final int PREFIX_LENGTH = 3;
    public static final int SUFFIX_LENGTH = 3;
    public static final int FRAME_LENGTH = 11;

    // control bytes
    private static final byte SYNC_BYTE = 0x30; // 0
    private static final byte ACK_BYTE = 0x02;
    private static final byte NACK_BYTE = 0x6C; // l
    private static final byte END_BYTE = 0x28; // (
    private static final byte STATUS_BYTE = 0x3F; // ?
    private static final byte DC1 = 0x11;
    private static final byte DC3 = 0x13;

    // control byte substitutes
    private static final byte ESCAPE_BYTE = 0x1B;
    private static final byte DC1_SUB = 0x00;
    private static final byte DC3_SUB = 0x01;

    public static final int TIMEOUT_MS = 1000;

    public static final int MAX_RETRIES = 5;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 1;
    public static final int MODE_BATCH = 1;

    private static final String[] MESSAGES;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        MESSAGES = decoded;
    }

    private FrameCodec() {
    }

    // Message texts are stored XOR-masked with a five-byte repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static byte[] getSyncByte() {
        return new byte[] { SYNC_BYTE };
    }

    public static byte[] getAckByte() {
        return new byte[] { ACK_BYTE };
    }

    public static byte[] getNackByte() {
        return new byte[] { NACK_BYTE };
    }

    public static byte[] getEndByte() {
        return new byte[] { END_BYTE };
    }

    public static byte[] getStatusByte() {
        return new byte[] { STATUS_BYTE };
    }

    /**
     * Builds a frame wrapping the given payload without escaping it.
     * 
     * @param payload
     *            The payload bytes.
     * @return The entire frame as an array of bytes.
     */
    public static byte[] encodePayload(byte[] payload) {
        byte len = (byte) (payload.length - 0x01);
        byte[] typePart = new byte[1];
        byte[] lengthPart = new byte[2];
        byte[] trailerPart = new byte[2];
        lengthPart[0] = len;
        lengthPart[1] = len;
        lengthPart = substituteControl(lengthPart);
        typePart[0] = 0x22;
        byte[] out = ByteArrays.concat(ByteArrays.concat(typePart, lengthPart), payload);
        trailerPart[0] = computeChecksum(out);
        trailerPart[1] = computeChecksum(out);
        return ByteArrays.concat(out, substituteControl(trailerPart));
    }

    /**
     * Builds a frame carrying a leading 0x01 byte followed by one byte per flag.
     * 
     * @return The entire frame as an array of bytes.
     */
    public static byte[] encodeFlags(boolean harness, boolean stream, boolean streamtrace, boolean interactive) {
        byte[] typePart = new byte[1];
        byte[] lengthPart = new byte[2];
        byte[] flags = new byte[5];
        byte[] trailerPart = new byte[2];
        flags[0] = 0x01;
        if (harness)
            flags[1] = 0x01;
        if (stream)
            flags[2] = 0x01;
        if (streamtrace)
            flags[3] = 0x01;
        if (interactive)
            flags[4] = 0x01;
        byte len = (byte) (flags.length - 0x01);
        lengthPart[0] = len;
        lengthPart[1] = len;
        lengthPart = substituteControl(lengthPart);
        typePart[0] = 0x50;
        byte[] out = ByteArrays.concat(ByteArrays.concat(typePart, lengthPart), flags);
        trailerPart[0] = computeChecksum(out);
        trailerPart[1] = computeChecksum(out);
        return ByteArrays.concat(out, substituteControl(trailerPart));
    }

    /**
     * Utility method for sanity checking an ACK frame.
     * 
     * @throws Exception
     *             for any inconsistencies or errors detected.
     */
    public static void checkAck(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(MESSAGES[12]);
        }
        if (response.length != 1) {
            throw new Exception(MESSAGES[13] + response.length);
        }
        if (response[0] != ACK_BYTE) {
            throw new Exception(MESSAGES[14] + HexStrings.toHex(new byte[] { ACK_BYTE }) + MESSAGES[3]
                            + HexStrings.toHex(response) + "");
        }
    }

    /**
     * Utility method for sanity checking a single-byte response that must be 0x00.
     * 
     * @throws Exception
     *             for any inconsistencies or errors detected.
     */
    public static void checkNack(byte[] response) throws Exception {
        if (response == null) {
            throw new Exception(MESSAGES[19]);
        }
        if (response.length != 1) {
            throw new Exception(MESSAGES[20] + response.length);
        }
        if (response[0] != 0) {
            throw new Exception(MESSAGES[18] + HexStrings.toHex(new byte[1]) + MESSAGES[3]
                            + HexStrings.toHex(response) + "");
        }
    }

    /**
     * Utility method for sanity checking a single-byte result that must be 0x00.
     * 
     * @throws Exception
     *             for any inconsistencies or errors detected.
     */
    public static void checkResult(byte[] pdpResult) throws Exception {
        if (pdpResult == null) {
            throw new Exception(MESSAGES[15]);
        }
        if (pdpResult.length != 1) {
            throw new Exception(MESSAGES[16] + pdpResult.length);
        }
        if (pdpResult[0] != 0) {
            throw new Exception(MESSAGES[17] + HexStrings.toHex(new byte[1]) + MESSAGES[3]
                            + HexStrings.toHex(pdpResult) + "");
        }
    }

    /**
     * Unwraps, and returns the payload of a complete frame. This method will also check the payload mark to
     * verify.
     * 
     * @param frame
     *            The frame to unwrap.
     * @return The unwrapped payload.
     * @throws Exception
     *             for any type of error.
     */
    public static byte[] unwrapPayload(byte[] frame) throws Exception {
        if (frame == null) {
            throw new Exception(MESSAGES[2]);
        }
        if (frame.length < 3) {
            throw new Exception(MESSAGES[1] + frame.length);
        }
        if (frame[0] != 0x29) {
            throw new Exception(MESSAGES[0] + HexStrings.toHex(new byte[] { 0x29 }) + MESSAGES[3]
                            + HexStrings.toHex(frame) + "");
        }
        byte[] out = new byte[frame.length - 3];
        System.arraycopy(frame, 2, out, 0, out.length);
        return out;
    }

    /**
     * Parses a frame header into the member fields of a FrameHeader-instance
     * 
     * @param header
     *            The frame header array
     * @return A FrameHeader instance containing the fields from the header array.
     * @throws Exception
     *             for any type of error.
     */
    public static FrameHeader parseHeader(byte[] header) throws Exception {
        if (header == null) {
            throw new Exception(MESSAGES[10]);
        }
        if (header.length != FRAME_LENGTH) {
            throw new Exception(MESSAGES[11] + header.length);
        }
        byte[] expected = new byte[] { 0x60 };
        if (header[0] != expected[0]) {
            throw new Exception(MESSAGES[9] + HexStrings.toHex(expected) + MESSAGES[3] + HexStrings.toHex(header)
                            + "");
        }
        if (!verifyChecksum(header)) {
            throw new Exception(MESSAGES[8]);
        }
        return new FrameHeader(header);
    }

    /**
     * Unwraps, and returns the payload of a complete frame. This method will also check the frame mark and verify
     * the checksum.
     * 
     * @param frame
     *            The frame to unwrap.
     * @return The unwrapped frame.
     * @throws Exception
     *             for any type of error.
     */
    public static byte[] unwrapFrame(byte[] frame) throws Exception {
        if (frame == null) {
            throw new Exception(MESSAGES[4]);
        }
        if (frame.length < 3) {
            throw new Exception(MESSAGES[7] + frame.length);
        }
        if (frame[0] != PREFIX_BYTE) {
            throw new Exception(MESSAGES[6] + HexStrings.toHex(new byte[] { PREFIX_BYTE }) + MESSAGES[3]
                            + HexStrings.toHex(frame) + "");
        }
        if (!verifyChecksum(frame)) {
            throw new Exception(MESSAGES[5]);
        }
        byte[] out = new byte[frame.length - 3];
        System.arraycopy(frame, 2, out, 0, out.length);
        return out;
    }

    /**
     * Computes a checksum from payload by rotating the running sum left by one bit and xoring each byte into it.
     * 
     * @param payload
     * @return the checksum byte
     */
    public static byte computeChecksum(byte[] payload) {
        int sum = 0;
        for (int index = 0; index < payload.length; index++) {
            sum = (((sum << 1) + (sum >> 7)) ^ payload[index]) & 0xff;
        }
        return (byte) sum;
    }

    /**
     * Computes a xor checksum from payload.
     * 
     * @param payload
     * @return the checksum byte
     */
    public static byte computeXorChecksum(byte[] payload) {
        int sum = 0x00;
        for (int i = 0; i < payload.length; i++) {
            sum ^= payload[i];
        }
        return (byte) sum;
    }

    /**
     * Substitutes control characters in the second of two bytes.
     * 
     * @param payload
     *            a pair of bytes.
     * @return the pair, replaced by an escape sequence if the second byte is DC1 or DC3.
     */
    private static byte[] substituteControl(byte[] payload) {
        byte[] out = new byte[] {payload[0], payload[1]};
        if (payload[1] == DC1) {
            out[0] = ESCAPE_BYTE;
            out[1] = DC1_SUB;
        }
        if (payload[1] == DC3) {
            out[0] = ESCAPE_BYTE;
            out[1] = DC3_SUB;
        }
        return out;
    }

    /**
     * Escapes control characters.
     * 
     * @param payload
     *            Payload to investigate
     * @return payload with control bytes escaped.
     */
    private static byte[] escapeControl(byte[] payload) {
        ByteArrayBuilder ab = new ByteArrayBuilder();
        for (int i = 0; i < payload.length; i++) {
            if (payload[i] == DC1) {
                ab.append(ESCAPE_BYTE);
                ab.append(DC1_SUB);
                continue;
            }
            if (payload[i] == DC3) {
                ab.append(ESCAPE_BYTE);
                ab.append(DC3_SUB);
                continue;
            }
            if (payload[i] == ESCAPE_BYTE) {
                ab.append(ESCAPE_BYTE);
                ab.append(payload[i]);
                continue;
            }
            ab.append(payload[i]);
        }
        return ab.toByteArray();
    }

    /**
     * Builds a frame intended for wrapping a command.
     * 
     * @param cmd
     *            The command bytes.
     * @param payload
     *            The payload bytes following the command.
     * @return The entire frame as an array of bytes.
     */
    public static byte[] encodeRequest(byte[] cmd, byte[] payload) {
        byte[] escapedCmd = escapeControl(cmd);
        byte[] escapedPayload = escapeControl(payload);
        byte fullLen = (byte) (escapedCmd.length + escapedPayload.length - 0x01);
        byte[] typePart = new byte[1];
        byte[] lengthPart = new byte[2];
        byte[] fullPart = new byte[] {};
        byte[] trailerPart = new byte[2];
        lengthPart[0] = fullLen;
        lengthPart[1] = fullLen;
        lengthPart = substituteControl(lengthPart);
        fullPart = ByteArrays.concat(ByteArrays.concat(fullPart, escapedCmd), escapedPayload);
        typePart[0] = 0x31;
        byte[] out = ByteArrays.concat(ByteArrays.concat(typePart, lengthPart), fullPart);
        trailerPart[0] = computeChecksum(out);
        trailerPart[1] = computeChecksum(out);
        return ByteArrays.concat(out, substituteControl(trailerPart));
    }

    /**
     * Builds a frame intended for wrapping a response.
     * 
     * @param resp
     *            The response bytes.
     * @param payload
     *            The payload bytes following the response.
     * @return The entire frame as an array of bytes.
     */
    public static byte[] encodeResponse(byte[] resp, byte[] payload) {
        byte[] escapedResp = escapeControl(resp);
        byte[] escapedPayload = escapeControl(payload);
        byte fullLen = (byte) (escapedResp.length + escapedPayload.length - 0x01);
        byte[] typePart = new byte[1];
        byte[] lengthPart = new byte[2];
        byte[] fullPart = new byte[] {};
        byte[] trailerPart = new byte[2];
        lengthPart[0] = fullLen;
        lengthPart[1] = fullLen;
        lengthPart = substituteControl(lengthPart);
        fullPart = ByteArrays.concat(ByteArrays.concat(fullPart, escapedResp), escapedPayload);
        typePart[0] = 0x32;
        byte[] out = ByteArrays.concat(ByteArrays.concat(typePart, lengthPart), fullPart);
        trailerPart[0] = computeChecksum(out);
        trailerPart[1] = computeChecksum(out);
        return ByteArrays.concat(out, substituteControl(trailerPart));
    }

    /**
     * Checks if the last byte of a buffer is the checksum of the bytes before it.
     * 
     * @param buf
     *            The buffer ending with a checksum byte
     * @return True if the checksum is verified.
     */
    private static boolean verifyChecksum(byte[] buf) {
        byte checksum = buf[buf.length - 1];
        byte[] newbuf = new byte[buf.length - 1];
        System.arraycopy(buf, 0, newbuf, 0, newbuf.length);
        byte expected = computeChecksum(newbuf);

        if (checksum != expected) {
            return false;
        }

        return true;
    }
}
