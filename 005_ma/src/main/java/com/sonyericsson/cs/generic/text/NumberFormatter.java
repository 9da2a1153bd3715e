package com.sonyericsson.cs.generic.text;

import com.sonyericsson.cs.generic.format.HexUtil;

/**
 * Numbers as hexadecimal or binary digits.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** See {@link HexUtil#toHex(long, int)}. */
    public static String toHex(long value, int digits) {
        return HexUtil.toHex(value, digits);
    }

    /** Returns the low {@code digits} bits of the value as exactly that many '0'/'1' characters. */
    public static String toBinary(long value, int digits) {
        char[] out = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            out[i] = (value & 1) == 0 ? '0' : '1';
            value >>>= 1;
        }
        return new String(out);
    }
}
