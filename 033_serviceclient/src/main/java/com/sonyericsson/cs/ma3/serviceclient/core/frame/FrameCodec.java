package com.sonyericsson.cs.ma3.serviceclient.core.frame;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

/**
 * FrameCodec — encodes outgoing command frames and decodes/validates
 * incoming frames.
 *
 * <p>Wire format (incoming frame):
 * <pre>
 *   [0x4E 'N'] [countHi] [countLo] [cmd] [payload...] [checksum]
 * </pre>
 * {@link #START_MARK} is {@code 0x4E}.
 * countHi + countLo = total frame length minus 4.
 * Checksum is XOR of all bytes from index 3 (cmd) through the second-to-last byte.
 *
 * <p>Command bytes (ASCII):
 * <ul>
 *   <li>{@code 'F'} (0x46) = {@link #CMD_FLASH}</li>
 *   <li>{@code 'D'} (0x44) = {@link #CMD_DOWNLOAD}</li>
 *   <li>{@code 'B'} (0x42) = {@link #CMD_BOOT}</li>
 *   <li>{@code 'Q'} (0x51) = {@link #CMD_QUIT}</li>
 *   <li>{@code 'R'} (0x52) = {@link #CMD_READ_RESP}</li>
 *   <li>{@code 'W'} (0x57) = {@link #CMD_WRITE}</li>
 *   <li>{@code 'E'} (0x45) = {@link #CMD_ERASE}</li>
 *   <li>{@code 'i'} (0x69) = {@link #CMD_INDEX}</li>
 * </ul>
 */
public class FrameCodec {

    // -------------------------------------------------------------------------
    // Start marker and command constants
    // -------------------------------------------------------------------------

    /** Frame start marker: ASCII 'N' = 0x4E. */
    public static final byte START_MARK    = 78;

    /** Command: 0x31. */
    public static final byte CMD_SET_1     = 49;
    /** Command: 0x32. */
    public static final byte CMD_SET_2     = 50;
    /** Command: 0x33. */
    public static final byte CMD_SET_3     = 51;

    /** Command byte: ASCII 'R' (0x52). */
    public static final byte CMD_READ_RESP = 82;
    /** Command byte: ASCII 'W' (0x57). */
    public static final byte CMD_WRITE     = 87;
    /** Command byte: ASCII 'F' (0x46). */
    public static final byte CMD_FLASH     = 70;
    /** Command byte: ASCII 'E' (0x45). */
    public static final byte CMD_ERASE     = 69;
    /** Command byte: ASCII 'D' (0x44). */
    public static final byte CMD_DOWNLOAD  = 68;
    /** Command byte: ASCII 'B' (0x42). */
    public static final byte CMD_BOOT      = 66;
    /** Command byte: ASCII 'Q' (0x51). */
    public static final byte CMD_QUIT      = 81;
    /** Command byte: ASCII 'G' (0x47). */
    public static final byte CMD_GET       = 71;
    /** Command byte: ASCII 'H' (0x48). */
    public static final byte CMD_HELLO     = 72;
    /** Command byte: ASCII 'I' (0x49). */
    public static final byte CMD_INFO      = 73;
    /** Command byte: ASCII 'J' (0x4A). */
    public static final byte CMD_JUMP      = 74;

    /** Command byte: ASCII 'a' (0x61). */
    public static final byte CMD_ADDR_LOW  = 97;
    /** Command byte: ASCII 'b' (0x62). */
    public static final byte CMD_ADDR_HIGH = 98;
    /** Command byte: ASCII 'c' (0x63). */
    public static final byte CMD_VALUE_LOW = 99;
    /** Command byte: ASCII 'd' (0x64). */
    public static final byte CMD_PAYLOAD_D = 100;
    /** Command byte: ASCII 'e' (0x65). */
    public static final byte CMD_SIZE      = 101;
    /** Command byte: ASCII 'f' (0x66). */
    public static final byte CMD_PAIR      = 102;
    /** Command byte: ASCII 'g' (0x67). */
    public static final byte CMD_REQ       = 103;
    /** Command byte: ASCII 'h' (0x68). */
    public static final byte CMD_KEYED     = 104;
    /** Command byte: ASCII 'i' (0x69). */
    public static final byte CMD_INDEX     = 105;

    /** Logger for this class. */
    private static Logger log;

    /** Message table decoded in the static initializer. */
    private static final String[] messages;

    static {
        String[] tbl = new String[16];
        String[] tblRef = tbl;
        int rowA = 0;
        int costC = 0;
        int ostrich = -1;
        decode:
        while (true) {
            char chars[] = "".toCharArray();
            int charCount = chars.length;
            int remnant = costC;
            int checkEnd = 1;
            if (charCount == 1)
                checkEnd = 0;
            // XOR each character with a 5-byte repeating key
            do {
                if (checkEnd != 0) {
                    if (remnant >= charCount)
                        break;
                    checkEnd = 0;
                    continue;
                }
                char novasSinceMid = chars[remnant];
                int keyIndex = remnant % 5;
                int wordCount = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 75 : 11) : 18) : 87) : 34;
                chars[remnant] = (char) (novasSinceMid ^ wordCount);
                remnant++;
                checkEnd = 1;
            } while (true);
            String decoded = new String(chars);
            String interned = decoded.intern();
            switch (ostrich) {
                case 0:
                    tblRef[rowA] = interned;
                    rowA = 2;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 1;
                    continue;
                case 1:
                    tblRef[rowA] = interned;
                    rowA = 3;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 2;
                    continue;
                case 2:
                    tblRef[rowA] = interned;
                    rowA = 4;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 3;
                    continue;
                case 3:
                    tblRef[rowA] = interned;
                    rowA = 5;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 4;
                    continue;
                case 4:
                    tblRef[rowA] = interned;
                    rowA = 6;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 5;
                    continue;
                case 5:
                    tblRef[rowA] = interned;
                    rowA = 7;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 6;
                    continue;
                case 6:
                    tblRef[rowA] = interned;
                    rowA = 8;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 7;
                    continue;
                case 7:
                    tblRef[rowA] = interned;
                    rowA = 9;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 8;
                    continue;
                case 8:
                    tblRef[rowA] = interned;
                    rowA = 10;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 9;
                    continue;
                case 9:
                    tblRef[rowA] = interned;
                    rowA = 11;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 10;
                    continue;
                case 10:
                    tblRef[rowA] = interned;
                    rowA = 12;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 11;
                    continue;
                case 11:
                    tblRef[rowA] = interned;
                    rowA = 13;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 12;
                    continue;
                case 12:
                    tblRef[rowA] = interned;
                    rowA = 14;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 13;
                    continue;
                case 13:
                    tblRef[rowA] = interned;
                    rowA = 15;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 14;
                    continue;
                case 14:
                    tblRef[rowA] = interned;
                    break decode;
                default:
                    tblRef[rowA] = interned;
                    rowA = 1;
                    tblRef = tbl;
                    costC = 0;
                    ostrich = 0;
                    continue;
            }
        }
        messages = tbl;
        log = LoggerFactory.getLogger();
    }

    // -------------------------------------------------------------------------
    // Outgoing command frame builders
    // -------------------------------------------------------------------------

    // -------------------------------------------------------------------------
    // Build 'D' frame containing raw payload bytes.
    // -------------------------------------------------------------------------
    public static byte[] dataFrame(byte[] body) throws Exception {
        NotificationFrame frame = new NotificationFrame();
        frame.setCommand(CMD_DOWNLOAD);
        frame.setPayload(body);
        frame.seal();
        return frame.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'Q' frame. No payload.
    // -------------------------------------------------------------------------
    public static byte[] quitFrame() throws Exception {
        NotificationFrame frame = new NotificationFrame();
        frame.setCommand(CMD_QUIT);
        frame.seal();
        return frame.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'i' frame.
    // Payload is 3 bytes: the low byte of each argument in order.
    // -------------------------------------------------------------------------
    public static byte[] infoFrame(int hi, int val, int lo) throws Exception {
        NotificationFrame frame = new NotificationFrame();
        frame.setCommand(CMD_INDEX);
        byte[] idx = new byte[3];
        idx[0] = (byte)(hi & 255);
        idx[1] = (byte)(val & 255);
        idx[2] = (byte)(lo & 255);
        frame.setPayload(idx);
        frame.seal();
        return frame.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'W' frame.
    // Payload layout:
    //   [0-1] address (hi>>8, lo)
    //   [2-3] field2  (hi>>8, lo)
    //   [4-5] field3  (hi>>8, lo)
    //   [6-7] data length (hi>>8, lo)
    //   [8+]  data bytes
    // -------------------------------------------------------------------------
    public static byte[] writeFrame(int addr, int f2, int f3, byte[] data) throws Exception {
        NotificationFrame frame = new NotificationFrame();
        frame.setCommand(CMD_WRITE);
        byte[] body = new byte[8 + data.length];
        body[0] = (byte)((addr >> 8) & 255);
        body[1] = (byte)(addr & 255);
        body[2] = (byte)((f2 >> 8) & 255);
        body[3] = (byte)(f2 & 255);
        body[4] = (byte)((f3 >> 8) & 255);
        body[5] = (byte)(f3 & 255);
        body[6] = (byte)((data.length >> 8) & 255);
        body[7] = (byte)(data.length & 255);
        copyInto(data, body, 8);
        frame.setPayload(body);
        frame.seal();
        return frame.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'H' frame — same layout as writeFrame but with CMD_HELLO.
    // -------------------------------------------------------------------------
    public static byte[] headerFrame(int hi, int mid, int lo, byte[] body) throws Exception {
        NotificationFrame frame = new NotificationFrame();
        frame.setCommand(CMD_HELLO);
        byte[] buf = new byte[8 + body.length];
        buf[0] = (byte)((hi >> 8) & 255);
        buf[1] = (byte)(hi & 255);
        buf[2] = (byte)((mid >> 8) & 255);
        buf[3] = (byte)(mid & 255);
        buf[4] = (byte)((lo >> 8) & 255);
        buf[5] = (byte)(lo & 255);
        buf[6] = (byte)((body.length >> 8) & 255);
        buf[7] = (byte)(body.length & 255);
        copyInto(body, buf, 8);
        frame.setPayload(buf);
        frame.seal();
        return frame.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'F' frame.
    // Validates body.length ∈ {1, 2, 4} and ftype % body.length == 0.
    // Toggles ResponseParser.toggle after building when ByteArrayStore.flag is set.
    // Payload layout:
    //   [0-1] segment   (hi>>8, lo)
    //   [2-3] total len (hi>>8, lo)
    //   [4-5] flen      (hi>>8, lo)
    //   [6-7] ftype     (hi>>8, lo)
    //   [8+]  body bytes
    // -------------------------------------------------------------------------
    public static byte[] flashFrame(int segment, int totalLen, int flen, int ftype, byte[] body) throws Exception {
        boolean flagSet = ByteArrayStore.flag != 0;
        boolean validWidth = body.length == 1 || body.length == 2 || body.length == 4;
        if (!validWidth)
            throw new Exception(messages[1] + body.length);
        boolean aligned = ftype % body.length == 0;
        if (!aligned)
            throw new Exception(messages[0] + ftype);
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_FLASH);
        byte[] payload = new byte[8 + body.length];
        payload[0] = (byte)((segment >> 8) & 255);
        payload[1] = (byte)(segment & 255);
        payload[2] = (byte)((totalLen >> 8) & 255);
        payload[3] = (byte)(totalLen & 255);
        payload[4] = (byte)((flen >> 8) & 255);
        payload[5] = (byte)(flen & 255);
        payload[6] = (byte)((ftype >> 8) & 255);
        payload[7] = (byte)(ftype & 255);
        copyInto(body, payload, 8);
        fr.setPayload(payload);
        fr.seal();
        byte[] frameBytes = fr.toBytes();
        if (flagSet)
            ResponseParser.toggle = !ResponseParser.toggle;
        return frameBytes;
    }

    // -------------------------------------------------------------------------
    // Build 'I' frame.
    // Only body.length ∈ {1, 2, 4} is validated.
    // Payload layout:
    //   [0-1] ch   (hi>>8, lo)
    //   [2-3] addr (hi>>8, lo)
    //   [4-5] len  (hi>>8, lo)
    //   [6-7] 0, 0
    //   [8+]  body bytes
    // -------------------------------------------------------------------------
    public static byte[] indexedFrame(int ch, int addr, int len, byte[] body) throws Exception {
        boolean valid = body.length == 1 || body.length == 2 || body.length == 4;
        if (!valid)
            throw new Exception(messages[1] + body.length);
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_INFO);
        byte[] payload = new byte[8 + body.length];
        payload[0] = (byte)((ch >> 8) & 255);
        payload[1] = (byte)(ch & 255);
        payload[2] = (byte)((addr >> 8) & 255);
        payload[3] = (byte)(addr & 255);
        payload[4] = (byte)((len >> 8) & 255);
        payload[5] = (byte)(len & 255);
        payload[6] = 0;
        payload[7] = 0;
        copyInto(body, payload, 8);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'R' frame. No body; 8-byte header only.
    // Payload layout:
    //   [0-1] ch    (hi>>8, lo)
    //   [2-3] idx   (hi>>8, lo)
    //   [4-5] req   (hi>>8, lo)
    //   [6-7] count (hi>>8, lo)
    // -------------------------------------------------------------------------
    public static byte[] readFrame(int ch, int idx, int req, int count) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_READ_RESP);
        byte[] payload = new byte[8];
        payload[0] = (byte)((ch >> 8) & 255);
        payload[1] = (byte)(ch & 255);
        payload[2] = (byte)((idx >> 8) & 255);
        payload[3] = (byte)(idx & 255);
        payload[4] = (byte)((req >> 8) & 255);
        payload[5] = (byte)(req & 255);
        payload[6] = (byte)((count >> 8) & 255);
        payload[7] = (byte)(count & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'G' frame. Payload is 6 bytes:
    //   [0-1] val (hi>>8, lo)
    //   [2-3] a   (hi>>8, lo)
    //   [4-5] b   (hi>>8, lo)
    // -------------------------------------------------------------------------
    public static byte[] getFrame(int val, int a, int b) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_GET);
        byte[] payload = new byte[6];
        payload[0] = (byte)((val >> 8) & 255);
        payload[1] = (byte)(val & 255);
        payload[2] = (byte)((a >> 8) & 255);
        payload[3] = (byte)(a & 255);
        payload[4] = (byte)((b >> 8) & 255);
        payload[5] = (byte)(b & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'a' frame. Payload is 6 bytes:
    //   [0] v1 low byte
    //   [1] v2 low byte
    //   [2-5] v3, little-endian
    // -------------------------------------------------------------------------
    public static byte[] valueFrame(int v1, int v2, int v3) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_ADDR_LOW);
        byte[] payload = new byte[6];
        payload[0] = (byte)(v1 & 255);
        payload[1] = (byte)(v2 & 255);
        payload[2] = (byte)(v3 & 255);
        payload[3] = (byte)((v3 >> 8) & 255);
        payload[4] = (byte)((v3 >> 16) & 255);
        payload[5] = (byte)((v3 & -16777216) >> 24);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'b' frame. Payload is 6 bytes with a/b swapped:
    //   [0-1] b, little-endian 16 bits
    //   [2-5] a, little-endian 32 bits
    // -------------------------------------------------------------------------
    public static byte[] pairFrame(int a, int b) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_ADDR_HIGH);
        byte[] payload = new byte[6];
        payload[0] = (byte)(b & 255);
        payload[1] = (byte)((b >> 8) & 255);
        payload[2] = (byte)(a & 255);
        payload[3] = (byte)((a >> 8) & 255);
        payload[4] = (byte)((a >> 16) & 255);
        payload[5] = (byte)((a & -16777216) >> 24);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'c' frame. Payload is 9 bytes:
    //   [0] key low byte, [1-4] val little-endian, [5-8] extra little-endian
    //
    // Increments ByteArrayStore.flag after building when ResponseParser.toggle is set.
    // -------------------------------------------------------------------------
    public static byte[] dualValueFrame(int key, int val, int extra) throws Exception {
        int flagValue = ByteArrayStore.flag;
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_VALUE_LOW);
        byte[] payload = new byte[9];
        payload[0] = (byte)(key & 255);
        payload[1] = (byte)(val & 255);
        payload[2] = (byte)((val >> 8) & 255);
        payload[3] = (byte)((val >> 16) & 255);
        payload[4] = (byte)((val & -16777216) >> 24);
        payload[5] = (byte)(extra & 255);
        payload[6] = (byte)((extra >> 8) & 255);
        payload[7] = (byte)((extra >> 16) & 255);
        payload[8] = (byte)((extra & -16777216) >> 24);
        fr.setPayload(payload);
        fr.seal();
        byte[] frameBytes = fr.toBytes();
        if (ResponseParser.toggle) {
            flagValue++;
            ByteArrayStore.flag = flagValue;
        }
        return frameBytes;
    }

    // -------------------------------------------------------------------------
    // Build 'd' frame: 2-byte little-endian length prefix followed by body.
    // -------------------------------------------------------------------------
    public static byte[] prefixedFrame(byte[] body) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_PAYLOAD_D);
        byte[] payload = new byte[2 + body.length];
        payload[0] = (byte)(body.length & 255);
        payload[1] = (byte)((body.length >> 8) & 255);
        copyInto(body, payload, 2);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'e' frame. Single 2-byte payload:
    //   [0] size_hi  [1] size_lo
    // -------------------------------------------------------------------------
    public static byte[] shortFrame(int size) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_SIZE);
        byte[] payload = new byte[2];
        payload[0] = (byte)((size >> 8) & 255);
        payload[1] = (byte)(size & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'f' frame. Two 2-byte index fields:
    //   [0-1] idx  (hi>>8, lo)
    //   [2-3] idx2 (hi>>8, lo)
    // -------------------------------------------------------------------------
    public static byte[] twoShortFrame(int idx, int idx2) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_PAIR);
        byte[] payload = new byte[4];
        payload[0] = (byte)((idx >> 8) & 255);
        payload[1] = (byte)(idx & 255);
        payload[2] = (byte)((idx2 >> 8) & 255);
        payload[3] = (byte)(idx2 & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'g' frame. Single 2-byte payload:
    //   [0] idx_hi  [1] idx_lo
    // -------------------------------------------------------------------------
    public static byte[] reqFrame(int idx) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_REQ);
        byte[] payload = new byte[2];
        payload[0] = (byte)((idx >> 8) & 255);
        payload[1] = (byte)(idx & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'g' frame — wide variant. 6-byte payload:
    //   [0-1] idx  (hi>>8, lo)
    //   [2-5] idx2, big-endian 32 bits
    // -------------------------------------------------------------------------
    public static byte[] reqWideFrame(int idx, int idx2) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_REQ);
        byte[] payload = new byte[6];
        payload[0] = (byte)((idx >> 8) & 255);
        payload[1] = (byte)(idx & 255);
        payload[2] = (byte)((idx2 & -16777216) >> 24);
        payload[3] = (byte)((idx2 & 16711680) >> 16);
        payload[4] = (byte)((idx2 & 65280) >> 8);
        payload[5] = (byte)(idx2 & 255);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build 'h' frame. Payload:
    //   [0-1] key_len (hi>>8, lo)
    //   [2-3] idx     (hi>>8, lo)
    //   [4+]  key bytes
    // -------------------------------------------------------------------------
    public static byte[] keyedFrame(byte[] key, int idx) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_KEYED);
        byte[] payload = new byte[4 + key.length];
        payload[0] = (byte)((key.length >> 8) & 255);
        payload[1] = (byte)(key.length & 255);
        payload[2] = (byte)((idx >> 8) & 255);
        payload[3] = (byte)(idx & 255);
        copyInto(key, payload, 4);
        fr.setPayload(payload);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build '1' frame. Raw body used directly as payload.
    // -------------------------------------------------------------------------
    public static byte[] payloadOneFrame(byte[] body) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_SET_1);
        fr.setPayload(body);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Build '3' frame. Raw body used directly as payload.
    // -------------------------------------------------------------------------
    public static byte[] payloadThreeFrame(byte[] body) throws Exception {
        NotificationFrame fr = new NotificationFrame();
        fr.setCommand(CMD_SET_3);
        fr.setPayload(body);
        fr.seal();
        return fr.toBytes();
    }

    // -------------------------------------------------------------------------
    // Return the response code byte at index 3 of a frame.
    // Throws if START_MARK is missing.
    // -------------------------------------------------------------------------
    public static byte getResponseCode(byte[] frame) throws Exception {
        if (frame[0] != START_MARK)
            throw new Exception(messages[4] + Integer.toHexString(frame[0]));
        return frame[3];
    }

    // -------------------------------------------------------------------------
    // Decode a frame and return a new byte[] containing the payload bytes.
    //
    // The payload region is determined by the command byte at index 3
    // (count = announced count from bytes 1-2):
    //   '2','B','D','E','J' → offset=4,  length=count-1
    //   'F','W'             → offset=12, length=count-8
    //   'Q','R'             → offset=-1, length=0
    //   others              → offset=0,  length=0
    // When ByteArrayStore.flag is set, every listed command yields offset=-1, length=0.
    // -------------------------------------------------------------------------
    public static byte[] decodePayload(byte[] frame) throws Exception {
        boolean flagSet = ByteArrayStore.flag != 0;
        byte[] result = new byte[0];
        int start = 0;
        int length = 0;

        // 1. Validate start byte
        if (frame[0] != START_MARK) {
            log.error(ErrorCodes2.EC_04_001, messages[4] + Integer.toHexString(frame[0]));
            throw new Exception(messages[4] + Integer.toHexString(frame[0]));
        }

        // 2. Determine frame layout from command byte
        byte command = getResponseCode(frame);

        // 3. ux = announced count from bytes 1-2
        int h1 = 0, h2 = 0;
        h1 = h1 | frame[1];
        h1 <<= 8;
        h1 &= 0xFF00;
        h2 = h2 | frame[2];
        h2 &= 0xFF;
        int ux = h1 + h2;

        // 4. Assign payload range based on command byte
        switch (command) {
            case 50:   // '2'
            case 66:   // 'B'
            case 68:   // 'D'
            case 69:   // 'E'
            case 74:   // 'J'
                if (flagSet) {
                    start = -1; length = 0;
                } else {
                    start = 4; length = ux - 1;
                }
                break;
            case 70:   // 'F'
            case 87:   // 'W'
                if (flagSet) {
                    start = -1; length = 0;
                } else {
                    start = 12; length = ux - 8;
                }
                break;
            case 81:   // 'Q'
            case 82:   // 'R'
                start = -1; length = 0; break;
            default:
                break;
        }

        // 5. Copy the selected sub-range of frame bytes into result
        result = new byte[length];
        copyBytes(frame, result, start, 0, length);

        return result;
    }

    // -------------------------------------------------------------------------
    // Copy {@code length} bytes from {@code src} starting at {@code srcOffset}
    // into {@code dst} starting at {@code dstOffset}.
    //
    // Returns {@code true} on success, {@code false} if the copy fails.
    // -------------------------------------------------------------------------
    public static boolean copyBytes(byte[] src, byte[] dst, int srcOffset, int dstOffset, int length) {
        try {
            System.arraycopy(src, srcOffset, dst, dstOffset, length);
            return true;
        } catch (Exception ex) {
            log.error(messages[2] + ex.getMessage());
            return false;
        }
    }

    // -------------------------------------------------------------------------
    // Widen bytes to chars (each byte zero-extended).
    //
    // Returns true on success, false if the copy fails.
    // -------------------------------------------------------------------------
    public static boolean bytesToChars(byte[] src, char[] dst, int srcOffset, int dstOffset, int length) {
        boolean flagSet = ByteArrayStore.flag != 0;
        try {
            int checkEnd = flagSet ? 0 : 1;
            int index = 0;
            while (true) {
                if (checkEnd != 0) {
                    if (index >= length)
                        return true;
                    checkEnd = 0;
                } else {
                    dst[index + dstOffset] = (char)((0 | src[index + srcOffset]) & 255);
                    index++;
                    checkEnd = 1;
                }
            }
        } catch (Exception ex) {
            log.error(messages[2] + ex.getMessage());
            return false;
        }
    }

    /** Compute XOR checksum over frame bytes 3..length-2. */
    public static byte computeChecksum(byte[] frame) throws Exception {
        boolean flag = ByteArrayStore.flag != 0;
        byte xorAcc = frame[3];
        try {
            int i = 4;
            boolean go = !flag;
            while (true) {
                if (go) {
                    if (i >= frame.length - 1)
                        return xorAcc;
                    go = false;
                } else {
                    xorAcc = (byte)(xorAcc ^ frame[i] & 255);
                    i++;
                    go = true;
                }
            }
        } catch (Exception ex) {
            log.error(ErrorCodes2.EC_04_002, messages[5], ex);
            throw new Exception(messages[6] + ex.getMessage());
        }
    }

    /**
     * Validate a raw received frame:
     * <ol>
     *   <li>First byte must be {@link #START_MARK}; otherwise every byte is logged</li>
     *   <li>Announced length (bytes 1-2) must match actual array length - 4</li>
     *   <li>XOR checksum of bytes 3 through the second-to-last must match the last byte</li>
     * </ol>
     *
     * Returns {@code false} if any check fails; {@code true} otherwise.
     */
    public static boolean isValidFrame(byte[] frame) {
        boolean flag = ByteArrayStore.flag != 0;
        try {
            if (frame[0] != START_MARK)
            {
                log.error(messages[9]);
                log.debug(messages[13]);
                int checkEnd = flag ? 0 : 1;
                int index = 0;
                while (true) {
                    if (checkEnd != 0) {
                        if (index >= frame.length) {
                            if (!flag)
                                return false;
                            index++;
                            continue;
                        }
                        checkEnd = 0;
                    } else {
                        log.debug(messages[12] + index + messages[8] + Integer.toHexString(frame[index] & 255));
                        index++;
                        checkEnd = 1;
                    }
                }
            }
            int h1 = 0, h2 = 0;
            h1 |= frame[1];
            h1 <<= 8;
            h1 &= 0xFF00;
            h2 |= frame[2];
            h2 &= 0xFF;
            int length = h1 + h2;
            if (length != frame.length - 4) {
                log.error(messages[10] + length + messages[15] + frame.length);
                return false;
            }
            byte xorAcc = computeChecksum(frame);
            if (frame[frame.length - 1] != xorAcc) {
                log.error(messages[7] + Integer.toHexString(frame[frame.length - 1]) + messages[11] + Integer.toHexString(xorAcc));
                return false;
            }
            return true;
        } catch (Exception ex) {
            log.error(messages[14] + ex.getMessage());
            return false;
        }
    }

    // -------------------------------------------------------------------------
    // Shared arraycopy helper used within this class.
    // -------------------------------------------------------------------------
    public static boolean copyInto(byte[] src, byte[] dst, int dstOffset) {
        try {
            System.arraycopy(src, 0, dst, dstOffset, src.length);
            return true;
        } catch (Exception ex) {
            log.error(messages[3] + ex.getMessage());
            return false;
        }
    }
}
