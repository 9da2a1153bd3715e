/*
 * Contract for fetching bytes by address and path or by one string, encrypting, decrypting and
 * resetting.
 */
package com.sonyericsson.cs.ma3.secs;

public interface SECSCipher {

    public byte[] fetch(final String addr, final String path) throws SECSException;

    public byte[] fetch(final String s) throws SECSException;

    public byte[] encrypt(final byte[] plain) throws SECSException;

    public byte[] decrypt(final byte[] cipher) throws SECSException;

    public void reset();
}
