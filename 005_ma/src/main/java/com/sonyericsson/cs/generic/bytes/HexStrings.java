package com.sonyericsson.cs.generic.bytes;

/**
 * Bytes as hexadecimal text.
 */
public final class HexStrings {

    private HexStrings() {
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String toHex(byte[] data) {
        return ByteUtils.toHex(data);
    }
}
