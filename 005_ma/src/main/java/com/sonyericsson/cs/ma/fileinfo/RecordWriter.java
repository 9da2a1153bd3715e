/*
 * Serializes a header type and a list of Records into CRLF-terminated lines of hex text through
 * encodeRecords. The header line holds the type's low byte. Each record line holds the code in
 * eight hex digits, a space and the payload length in four digits. After that comes either a space
 * and the writeHexData dump or a bare line break. All helpers append to the one
 * ByteArrayOutputStream passed down to them.
 */
package com.sonyericsson.cs.ma.fileinfo;

import com.sonyericsson.cs.generic.text.Encodings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class RecordWriter {

    private RecordWriter() {
    }

    public static final byte TYPE_ONE = 1;

    public static final byte TYPE_TWO = 2;

    /**
     * Static fields initialize in textual order, so SPACE_BYTES and CRLF_BYTES are still null
     * while decode runs here, and decode must not call the write helpers.
     */
    public static final String FIRST_TEXT = decode("");

    public static final String SECOND_TEXT = decode("");

    // Reverses the character masking of the stored texts.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters by index, so index 7 uses the same key as
            // index 2.
            switch (i % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 56;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 17;
                break;
            }
            // XOR with the same key undoes itself, so applying the routine twice restores the
            // input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Writes the header and all records.
     *
     * @param type
     *            The type written as the header.
     * @param content
     *            A list of the records to write.
     */
    public static byte[] encodeRecords(int type, List<Record> content) {
        ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
        writeByteHex(type, dataBuffer);
        writeLineBreak(dataBuffer);
        if (content != null) {
            for (int i = 0; i < content.size(); i++) {
                Record record = content.get(i);
                writeIntHex(record.getCode(), dataBuffer);
                writeSpace(dataBuffer);
                // A record with a null payload throws NullPointerException here.
                writeShortHex(record.getPayload().length, dataBuffer);
                // For example, payload {0x01, 0xab} ends its line with "0002 01 ab" and a CRLF.
                if (hasPayload(record)) {
                    writeSpace(dataBuffer);
                    // writeHexData ends its lines itself
                    writeHexData(record.getPayload(), dataBuffer);
                } else {
                    writeLineBreak(dataBuffer);
                }
            }
        }
        return dataBuffer.toByteArray();
    }

    private static boolean hasPayload(Record record) {
        return record.getPayload().length > 0;
    }

    private static void writeByteHex(int number, ByteArrayOutputStream stream) {
        // Only the low eight bits of type are written, so 0x102 and 0x02 give the same header.
        byte[] numberBytes = ByteUtils.toPaddedBytes(ByteUtils.toHexString((byte) (number & 255)), 2, Encodings.DEFAULT, false);
        stream.write(numberBytes, 0, numberBytes.length);
    }

    /**
     * Writes a four-byte numeric value in hexadecimal.
     *
     * @param number
     *            the value.
     */
    private static void writeIntHex(long number, ByteArrayOutputStream stream) {
        // The cast keeps only the low 32 bits, so codes differing above bit 31 are written
        // identically.
        byte[] buffer = ByteUtils.toBytes((int) number, 4, false);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            s.append(ByteUtils.toHexString(buffer[i]));
        }
        byte[] paddedHex = ByteUtils.toPaddedBytes(s.toString().toLowerCase(), 8, Encodings.DEFAULT, false);
        stream.write(paddedHex, 0, paddedHex.length);
    }

    /**
     * Writes a two-byte numeric value in hexadecimal.
     *
     * @param number
     *            the value.
     */
    private static void writeShortHex(int number, ByteArrayOutputStream stream) {
        byte[] buffer = ByteUtils.toBytes(number, 2, false);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            s.append(ByteUtils.toHexString(buffer[i]));
        }
        byte[] paddedHex = ByteUtils.toPaddedBytes(s.toString().toLowerCase(), 4, Encodings.DEFAULT, false);
        stream.write(paddedHex, 0, paddedHex.length);
    }

    // 16 bytes per line; continuation lines are indented by 14 spaces
    private static void writeHexData(byte[] rawData, ByteArrayOutputStream stream) {
        if (rawData != null && rawData.length != 0) {
            int count = 0;
            for (int i = 0; i < rawData.length; i++) {
                // data
                byte[] paddedHex = ByteUtils.toPaddedBytes(ByteUtils.toHexString((byte) (rawData[i] & 255)).toLowerCase(), 2, Encodings.DEFAULT, false);
                stream.write(paddedHex, 0, paddedHex.length);

                ++count;

                // count is the number of bytes on the current line. Bytes are joined by single
                // spaces, and the last byte of the data ends the line.
                if (count < 16) {
                    if (i + 1 < rawData.length) {
                        writeSpace(stream);
                    } else {
                        writeLineBreak(stream);
                    }
                } else if (count == 16) {
                    writeLineBreak(stream);
                    count = 0;

                    if (i + 1 < rawData.length) {
                        writeSpaces(stream, 14);
                    }
                }
            }
            // Every path in the loop has already ended the last line, so the trailing line break
            // is skipped.
            return;
        }
        writeLineBreak(stream);
    }

    private static void writeSpace(ByteArrayOutputStream stream) {
        writeSpaces(stream, 1);
    }

    private static void writeSpaces(ByteArrayOutputStream stream, int count) {
        for (int i = 0; i < count; i++) {
            stream.write(SPACE_BYTES, 0, SPACE_BYTES.length);
        }
    }

    private static void writeLineBreak(ByteArrayOutputStream stream) {
        stream.write(CRLF_BYTES, 0, CRLF_BYTES.length);
    }

    private static final byte[] SPACE_BYTES = new byte[] { 32 };

    private static final byte[] CRLF_BYTES = new byte[] { 13, 10 };
}
