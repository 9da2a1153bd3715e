package com.sonyericsson.cs.generic.text;

/**
 * Numbers as text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The value as upper-case hexadecimal digits, the lowest {@code digits} of them, with leading
     * zeros.
     */
    public static String toHex(int value, int digits) {
        return NumberFormatter.toHex(value & 0xFFFFFFFFL, digits);
    }
}
