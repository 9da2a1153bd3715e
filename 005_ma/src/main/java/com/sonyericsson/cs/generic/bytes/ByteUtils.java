package com.sonyericsson.cs.generic.bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Byte array helpers: joining and cutting arrays, numbers to and from bytes, hexadecimal text and
 * text to bytes.
 * <p>
 * Numbers: the boolean of {@code toBytes}/{@code toInt}/{@code toShort} tells the byte order,
 * {@code true} for little endian (least significant byte first), {@code false} for big endian.
 * Text: the boolean of {@code stringToBytes} and its kin tells whether a zero terminator is added.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /** Returns {@code first} followed by {@code second}; a null array counts as empty. */
    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Returns {@code length} bytes of {@code data} from {@code offset} on, or null for null data.
     *
     * @throws ArrayIndexOutOfBoundsException if the range is not inside the data
     */
    public static byte[] subArray(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    /** Returns a copy of the data (null for null). */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    /** Returns the low {@code length} bytes of the value in the given byte order. */
    public static byte[] toBytes(long value, int length, boolean littleEndian) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            byte b = i < 8 ? (byte) (value >>> (8 * i)) : 0;
            result[littleEndian ? i : length - 1 - i] = b;
        }
        return result;
    }

    /** Same as {@link #toBytes(long, int, boolean)}. */
    public static byte[] intToBytes(int value, int length, boolean littleEndian) {
        return toBytes(value, length, littleEndian);
    }

    /** Reads the bytes as one unsigned number in the given byte order, cut to an int. */
    public static int toInt(byte[] data, boolean littleEndian) {
        return (int) toLong(data, littleEndian);
    }

    /** Reads the bytes as one number in the given byte order, cut to a short. */
    public static short toShort(byte[] data, boolean littleEndian) {
        return (short) toLong(data, littleEndian);
    }

    /** Reads the bytes (up to eight) as one unsigned number in the given byte order. */
    public static long toLong(byte[] data, boolean littleEndian) {
        long result = 0;
        for (int i = 0; i < data.length; i++) {
            int b = data[littleEndian ? data.length - 1 - i : i] & 0xFF;
            result = (result << 8) | b;
        }
        return result;
    }

    /** Returns the byte as a value 0..255. */
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /** Returns the byte as two upper-case hexadecimal digits. */
    public static String toHexString(byte b) {
        return new String(new char[] { HEX[(b >> 4) & 0xF], HEX[b & 0xF] });
    }

    /** Returns the bytes as upper-case hexadecimal digits, two per byte, without separators. */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** Same as {@link #toHex(byte[])}. */
    public static String bytesToString(byte[] data) {
        return toHex(data);
    }

    /**
     * Parses hexadecimal digits (two per byte, either case) into bytes; an odd count is read as if
     * it had a leading zero.
     *
     * @throws NumberFormatException on a character that is no hexadecimal digit
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((digit(hex.charAt(2 * i)) << 4) | digit(hex.charAt(2 * i + 1)));
        }
        return result;
    }

    private static int digit(char c) {
        int d = Character.digit(c, 16);
        if (d < 0) {
            throw new NumberFormatException("not a hexadecimal digit: " + c);
        }
        return d;
    }

    /**
     * Returns the bytes as hexadecimal pairs separated by spaces, starting a new line after every
     * {@code bytesPerLine} bytes ({@code 0}: all on one line).
     */
    public static String formatBytes(byte[] data, int bytesPerLine) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(bytesPerLine > 0 && i % bytesPerLine == 0 ? '\n' : ' ');
            }
            sb.append(toHexString(data[i]));
        }
        return sb.toString();
    }

    /**
     * Encodes the text in the given charset, with a zero terminator if {@code terminated}. A
     * {@code length} of 0 or more gives exactly that many bytes: cut, or filled up with zero bytes;
     * {@code -1} keeps the encoded length.
     */
    public static byte[] stringToBytes(String text, int length, Charset charset, boolean terminated) {
        byte[] bytes = (terminated ? text + '\0' : text).getBytes(charset);
        return length < 0 ? bytes : Arrays.copyOf(bytes, length);
    }

    /** Same as {@link #stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] toPaddedBytes(String text, int length, Charset charset, boolean terminated) {
        return stringToBytes(text, length, charset, terminated);
    }

    /** Same as {@link #stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] transform(String text, int length, Charset charset, boolean terminated) {
        return stringToBytes(text, length, charset, terminated);
    }

    /** Hash code of the content, consistent with {@link Arrays#equals(byte[], byte[])}; the flag has no effect. */
    public static int hashBytes(byte[] data, boolean flag) {
        return Arrays.hashCode(data);
    }
}
