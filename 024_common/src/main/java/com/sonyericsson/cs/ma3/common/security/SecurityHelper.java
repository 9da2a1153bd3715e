/*
 * Implements TextCipher by handing each of the four methods to the matching string or long method
 * of DigestXorCipher, so its results, including on null text, are that cipher's.
 */
package com.sonyericsson.cs.ma3.common.security;

/**
 * The cipher of a user's registration data.
 */
public class SecurityHelper extends DigestXorCipher implements TextCipher {

    @Override
    public String encrypt(final String text) {
        return encryptString(text);
    }

    @Override
    public String decrypt(final String text) {
        return decryptString(text);
    }

    @Override
    public long encrypt(final long value) {
        return encryptLong(value);
    }

    @Override
    public long decrypt(final long value) {
        return decryptLong(value);
    }
}
