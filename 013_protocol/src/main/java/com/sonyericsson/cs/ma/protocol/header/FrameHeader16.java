/*
 * Reads one frame from a channel through FrameReader and keeps it as a 16-byte header when its
 * length and its outer four-byte patterns match the ones FrameReader reports. parse must run
 * before getPayload, getTypeName or isValid, because all three work on the payload that parse
 * stores. Failures are logged with an error code and thrown as ResponseException. Their texts come
 * from the strings table, which the static initializer fills before any method can run.
 */
package com.sonyericsson.cs.ma.protocol.header;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.ResponseException;
import com.sonyericsson.cs.ma.protocol.serial.impl.errors.ErrorCodes;
import com.sonyericsson.cs.ma.protocol.framing.FrameReader;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * Represents 16 byte wide header.
 * <p/>
 * Header format: <i>&lt;start_pattern&gt; &lt;type&gt; &lt;field&gt; &lt;end_pattern&gt;</i>
 * <ul>
 *   <li> <i>&lt;start_pattern&gt;</i> = 4 characters</li>
 *   <li> <i>&lt;type&gt;</i> = 4 characters</li>
 *   <li> <i>&lt;field&gt;</i> = 4 further characters</li>
 *   <li> <i>&lt;end_pattern&gt;</i> = 4 characters</li>
 * </ul>
 * Total: 16 bytes.
 */
public class FrameHeader16 extends ReplyReader {

    // payload contains all 16 bytes
    private byte[] payload;

    @Override
    public void parse(GenericCommunicationChannel channel) throws ResponseException, IOException {
        // The reader is not told a length, so a frame of the wrong size is caught only by
        // isValidHeader below.
        byte[] receivedData = FrameReader.readFrame(channel);
        
        if (isValidHeader(receivedData)) {
            // The payload is stored before the rejectValidHeaders check, so when that flag is set
            // the exception is still thrown but getPayload returns this frame.
            payload = receivedData;
            if (!ReplyReader.rejectValidHeaders) {
                return;
            }
        }
        // This is reached for an invalid header and also for a valid one when rejectValidHeaders
        // is set; both cases log and throw the same message.
        String error = strings[1];
        logger.error(ErrorCodes.EC_F5_008, error);
        throw new ResponseException(error);
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public boolean isValid() {
        // The outer patterns were already checked in parse, so validity here only asks whether the
        // type field, read as text, equals the first table entry ignoring case.
        return getTypeName().equalsIgnoreCase(strings[0]);
    }

    public String getTypeName() {
        // The type occupies bytes 4 to 7, right after the start pattern; a null sub-array yields
        // an empty name instead of a failure.
        byte[] typeNameHex = ByteUtil.subArray(payload, 4, 4);
        return typeNameHex == null ? "" : ByteUtil.toText(typeNameHex, Encodings.HEADER_TEXT, true);
    }

    private static boolean isValidHeader(byte[] data) {
        boolean valid = false;
        try {
            // Only exactly 16 bytes pass. The start pattern is taken from offsets 0 to 3 and the
            // end pattern from offset 16 - 4 = 12 through 15.
            if (data != null && data.length == 16) {
                byte[] startPattern = ByteUtil.subArray(data, 0, 4);
                byte[] endPattern = ByteUtil.subArray(data, data.length - 4, 4);
                valid = Arrays.equals(FrameReader.getStartPattern(), startPattern)
                        && Arrays.equals(FrameReader.getEndPattern(), endPattern);
            }
        } catch (Exception e) {
            // Any exception from slicing or comparing is logged as a warning with its message and
            // becomes a false result, so it never escapes parse.
            logger.warning(ErrorCodes.EC_F5_009, strings[2] + e.getMessage());
            valid = false;
        }
        return valid;
    }

    private static final String[] strings;
    private static Logger logger;
    static {
        // Each table entry XORs every character with a key chosen by its position modulo 5, so
        // positions 0, 5 and 10 share one key; the result is then interned.
        final String[] decoded = new String[3];
        final String[] encoded = { "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            // XOR-decode each character with a repeating five-value key
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (chars.length > pos) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 112;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos = pos + 1;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // The logger is assigned in the same static block, so it exists before parse or
        // isValidHeader can log.
        logger = LoggerFactory.getLogger();
    }
}
