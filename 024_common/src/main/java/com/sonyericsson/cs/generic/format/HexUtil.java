package com.sonyericsson.cs.generic.format;

/**
 * Numbers as hexadecimal text.
 */
public final class HexUtil {

    private HexUtil() {
    }

    /**
     * Returns the low {@code digits * 4} bits of the value as exactly {@code digits} upper-case
     * hexadecimal digits (a negative byte such as {@code (byte) 0x89} gives "89" for two digits).
     */
    public static String toHex(long value, int digits) {
        char[] out = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            out[i] = Character.toUpperCase(Character.forDigit((int) (value & 0xF), 16));
            value >>>= 4;
        }
        return new String(out);
    }
}
