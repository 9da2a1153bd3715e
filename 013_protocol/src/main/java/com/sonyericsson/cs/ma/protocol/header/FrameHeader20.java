/*
 * Reads one frame from a channel through FrameReader and keeps it as a 20-byte header once its
 * length and its outer four-byte patterns match FrameReader's start and end patterns. parse fills
 * the payload that getPayload, getSubheader and getChecksum later return or slice, so it must run
 * first. Errors are logged under this class's own error codes and thrown as ResponseException.
 * Their texts come from a table built in the static initializer.
 */
package com.sonyericsson.cs.ma.protocol.header;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.serial.impl.errors.ErrorCodes;
import com.sonyericsson.cs.ma.protocol.framing.FrameReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * Represents 20 byte wide header.
 * <p/>
 * Header format: <i>&lt;start_pattern&gt; &lt;subheader&gt; &lt;payload_checksum&gt; &lt;field&gt;
 * &lt;end_pattern&gt;</i>
 * <ul>
 *   <li> <i>&lt;start_pattern&gt;</i> = 4 characters</li>
 *   <li> <i>&lt;subheader&gt;</i> = 4 characters</li>
 *   <li> <i>&lt;payload_checksum&gt;</i> = 4 characters</li>
 *   <li> <i>&lt;field&gt;</i> = 4 further characters</li>
 *   <li> <i>&lt;end_pattern&gt;</i> = 4 characters</li>
 * </ul>
 * Total: 20 bytes.
 */
public class FrameHeader20 extends ReplyReader {

    // payload contains all 20 bytes
    private byte[] payload;
    
    @Override
    public void parse(GenericCommunicationChannel channel) throws ResponseException, IOException {
        // The 20-byte length is checked only afterwards in isValidHeader, because the reader
        // returns whatever lies between the patterns.
        byte[] receivedData = FrameReader.readFrame(channel);
        if (isValidHeader(receivedData)) {
            // The payload is kept even when rejectValidHeaders then forces the exception below, so
            // getPayload still returns this frame.
            payload = receivedData;
            if (!ReplyReader.rejectValidHeaders) {
                return;
            }
        }
        // This is shared by invalid headers and by valid headers rejected through the flag; both
        // log and throw the second table entry.
        String error = strings[1];
        logger.error(ErrorCodes.EC_F5_006, error);
        throw new ResponseException(error);
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    public byte[] getSubheader() {
        // The subheader occupies bytes 4 to 7, between the start pattern and the checksum.
        return ByteUtil.subArray(payload, 4, 4);
    }

    public byte[] getChecksum() {
        // The checksum occupies bytes 8 to 11; bytes 12 to 15 hold the further field, which has no
        // accessor.
        return ByteUtil.subArray(payload, 8, 4);
    }

    @Override
    public boolean isValid() {
        // Unlike the 16-byte header there is no type comparison here, so this returns true even
        // before parse has stored a payload.
        return true;
    }

    private static boolean isValidHeader(byte[] data) {
        boolean valid = false;
        try {
            // Only exactly 20 bytes pass, with the end pattern read from offset 20 - 4 = 16
            // through 19.
            if (data != null && data.length == 20) {
                byte[] startPattern = ByteUtil.subArray(data, 0, 4);
                byte[] endPattern = ByteUtil.subArray(data, data.length - 4, 4);
                valid = Arrays.equals(FrameReader.getStartPattern(), startPattern)
                        && Arrays.equals(FrameReader.getEndPattern(), endPattern);
            }
        } catch (Exception e) {
            // Exceptions from slicing or comparing are logged with the first table entry plus
            // their message, and the method returns false instead of rethrowing.
            logger.warning(ErrorCodes.EC_F5_007, strings[0] + e.getMessage());
            valid = false;
        }
        return valid;
    }
    private static final String[] strings;
    private static Logger logger;
    static {
        // Two entries are decoded with the same position-modulo-5 XOR scheme as the 16-byte header
        // but with their own keys. Index 0 serves the warning and index 1 the parse error.
        final String[] decoded = new String[2];
        final String[] encoded = { "", "" };
        for (int index = 0; index < encoded.length; index++) {
            // XOR-decode each character with a repeating five-value key
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (chars.length > pos) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 72;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos = pos + 1;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // The logger is set in the same static block, so it is ready before any static or instance
        // method logs.
        logger = LoggerFactory.getLogger();
    }
}
