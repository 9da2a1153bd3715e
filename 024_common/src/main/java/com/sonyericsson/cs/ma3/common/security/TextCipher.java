package com.sonyericsson.cs.ma3.common.security;

/**
 * Encrypts and decrypts text; null stays null.
 */
public interface TextCipher {

    String encrypt(String text);

    String decrypt(String text);
}
