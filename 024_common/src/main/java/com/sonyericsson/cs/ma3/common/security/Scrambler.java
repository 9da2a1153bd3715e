package com.sonyericsson.cs.ma3.common.security;

/**
 * Scrambles the values of a registration before they are sent.
 */
public class Scrambler extends DigestXorCipher {

    /** @return the text scrambled, or null for null */
    public String scramble(final String text) {
        return encryptString(text);
    }

    /** @return the number scrambled */
    public long scrambleNumber(final long number) {
        return encryptLong(number);
    }
}
