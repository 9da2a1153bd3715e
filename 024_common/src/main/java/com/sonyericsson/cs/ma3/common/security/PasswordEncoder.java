package com.sonyericsson.cs.ma3.common.security;

import java.security.NoSuchAlgorithmException;

/**
 * Encodes passwords for storage and for the server (their digest), and decodes a password the
 * server sends encrypted with a key.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    /** @return the digest of the password's text */
    public static byte[] encode(final String password) {
        return CryptoUtils.digestString(password);
    }

    /** @return the digest of the password's bytes */
    public static byte[] encode(final byte[] password) throws NoSuchAlgorithmException {
        return CryptoUtils.digest(password);
    }

    /**
     * @param encrypted the password as the server sent it
     * @param key the key it was encrypted with
     * @return the password's bytes
     */
    public static byte[] decode(final byte[] encrypted, final byte[] key) {
        final Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey(key);
        final byte[] plain = new byte[encrypted.length];
        cipher.transform(encrypted, 0, encrypted.length, plain, 0);
        return plain;
    }
}
