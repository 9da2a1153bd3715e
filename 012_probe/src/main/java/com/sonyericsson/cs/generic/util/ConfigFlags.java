package com.sonyericsson.cs.generic.util;

import com.sonyericsson.cs.generic.text.NumberFormatter;
import com.sonyericsson.cs.generic.text.StringUtils;

/**
 * Bytes and words as hexadecimal or binary text, for dumps of flag fields.
 */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    /** The byte as {@code digits} upper-case hexadecimal digits, with leading zeros. */
    public static String byteToHex(byte value, int digits) {
        return StringUtils.toHex(value & 0xFF, digits);
    }

    /** The value as {@code digits} upper-case hexadecimal digits, with leading zeros. */
    public static String wordToHex(int value, int digits) {
        return StringUtils.toHex(value, digits);
    }

    /** The lowest {@code bits} bits of the byte as 0 and 1, highest bit first. */
    public static String byteToBinary(byte value, int bits) {
        return NumberFormatter.toBinary(value & 0xFF, bits);
    }
}
