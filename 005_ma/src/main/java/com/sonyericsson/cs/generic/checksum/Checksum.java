package com.sonyericsson.cs.generic.checksum;

import java.io.UnsupportedEncodingException;

/**
 * Check digit of a 14-character item or serial code (the 15th character), by the Luhn rule: from
 * the right end of the code every second digit, starting with the last one, is doubled and the
 * digit sum of all values is completed to a multiple of ten.
 */
public final class Checksum {

    private Checksum() {
    }

    /**
     * Returns the check digit 0..9 of the code.
     *
     * @throws UnsupportedEncodingException if the code cannot be read as ASCII
     */
    public static int calculate(String code) throws UnsupportedEncodingException {
        byte[] chars = code.getBytes("US-ASCII");
        int sum = 0;
        for (int i = 0; i < chars.length; i++) {
            int value = chars[i] - '0';
            if ((chars.length - i) % 2 == 1) {
                value *= 2;
            }
            sum += value / 10 + value % 10;
        }
        return (10 - sum % 10) % 10;
    }
}
