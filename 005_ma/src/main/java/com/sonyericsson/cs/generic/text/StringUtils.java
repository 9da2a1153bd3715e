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
        StringBuilder sb = new StringBuilder(digits);
        for (int shift = 4 * (digits - 1); shift >= 0; shift -= 4) {
            sb.append(Character.toUpperCase(Character.forDigit(shift < 32 ? (value >>> shift) & 0xF : 0, 16)));
        }
        return sb.toString();
    }
}
