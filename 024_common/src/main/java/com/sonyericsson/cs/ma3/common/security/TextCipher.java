package com.sonyericsson.cs.ma3.common.security;

/**
 * Encrypts and decrypts text and numbers; null text stays null.
 */
public interface TextCipher {

    String encrypt(String text);

    String decrypt(String text);

    long encrypt(long value);

    long decrypt(long value);
}
