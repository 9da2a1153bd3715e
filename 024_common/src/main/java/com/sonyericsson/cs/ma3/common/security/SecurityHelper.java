package com.sonyericsson.cs.ma3.common.security;

/**
 * The cipher of the texts of a user's registration data.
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
}
