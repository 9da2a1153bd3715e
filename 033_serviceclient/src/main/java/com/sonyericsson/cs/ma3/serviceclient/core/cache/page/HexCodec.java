package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Decodes and encodes the fields of the phone's data: hex and decimal numbers, flags, fields of a
 * record text, numbers of a byte array. The source names where the data came from, for the
 * messages.
 */
public final class HexCodec {

    /** Shared switch of the page readers; 0 selects the normal path. */
    public static int mode;

    private HexCodec() {
    }

    /** @return the number of a decimal or 0x-prefixed hex text */
    public static int parseInt(String text, String source) throws CodecException {
        try {
            return Integer.decode(text.trim());
        } catch (RuntimeException e) {
            throw new CodecException(source + ": not a number: " + text);
        }
    }

    public static int parseHexInt(String text, String source) throws CodecException {
        try {
            return (int) Long.parseLong(text.trim(), 16);
        } catch (RuntimeException e) {
            throw new CodecException(source + ": not a hex number: " + text);
        }
    }

    public static byte parseHexByte(String text, String source) throws CodecException {
        int value = parseHexInt(text, source);
        if (value < 0 || value > 0xFF) {
            throw new CodecException(source + ": not a byte: " + text);
        }
        return (byte) value;
    }

    /** @return the flag of a true/false text or of a hex number (true when not zero) */
    public static boolean parseBoolean(String text, String source) throws CodecException {
        String value = text.trim();
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value);
        }
        return parseHexInt(value, source) != 0;
    }

    /**
     * @return the value of the record's field: the text after the field name and the start mark,
     *         up to the end mark (to the end of the line when there is no end mark)
     */
    public static String extractBetween(String text, String field, String start, String end, String source)
            throws CodecException {
        int at = text.indexOf(field + start);
        if (at == -1) {
            throw new CodecException(source + ": no field " + field);
        }
        int from = at + field.length() + start.length();
        int to = end.length() == 0 ? text.indexOf('\n', from) : text.indexOf(end, from);
        if (to == -1) {
            if (end.length() != 0) {
                throw new CodecException(source + ": field " + field + " not ended");
            }
            to = text.length();
        }
        return text.substring(from, to).trim();
    }

    /** @return the unsigned number of the bytes (at most four) in the given byte order */
    public static int readInt(byte[] data, int offset, int length, boolean bigEndian, String source)
            throws CodecException {
        if (length < 1 || length > 4 || offset < 0 || offset + length > data.length) {
            throw new CodecException(source + ": no number of " + length + " bytes at " + offset);
        }
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = data[bigEndian ? offset + i : offset + length - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /** @return the number as the given count of bytes in the given byte order */
    public static byte[] toBytes(long value, int length, boolean bigEndian, String source) throws CodecException {
        if (length < 1 || length > 8 || (length < 8 && (value >> (8 * length)) != 0 && (value >> (8 * length)) != -1)) {
            throw new CodecException(source + ": " + value + " is more than " + length + " bytes");
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[bigEndian ? length - 1 - i : i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /** @return the value as upper-case hex digits, at least the given count */
    public static String toHexPadded(int value, int digits) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(value).toUpperCase());
        while (hex.length() < digits) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }

    public static String bytesToHex(byte[] data, int offset, int length) {
        return ByteUtils.toHex(ByteUtils.subArray(data, offset, length));
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ByteUtils.concat(first, second);
    }

    /** @return the bytes of hex text given as its characters' bytes, two digits a byte */
    public static byte[] unpack(byte[] hexText) throws CodecException {
        if (hexText.length % 2 != 0) {
            throw new CodecException("Odd count of hex digits: " + hexText.length);
        }
        byte[] bytes = new byte[hexText.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexText[2 * i], 16);
            int low = Character.digit(hexText[2 * i + 1], 16);
            if (high < 0 || low < 0) {
                throw new CodecException("Not a hex digit at " + 2 * i);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
