/*
 * Encrypts each byte with an Rc4Cipher keyed from keyText before it goes to the wrapped sink. The
 * key text is built once by decrypt when the class loads, and each stream creates its own cipher.
 * Both write methods pass bytes to the sink directly, not through FilterOutputStream's own
 * writing.
 */
package com.sonyericsson.cs.ma3.common.security;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.sonyericsson.cs.generic.codec.StringCodec;

/**
 * Encryption wrapper for OutputStream.
 *
 */
public class EncryptingOutputStream extends FilterOutputStream {

    private OutputStream sink;
    private Rc4Cipher cipher;
    private final static String keyText = decrypt();

    /**
     * Creates new encrypting output stream.
     * @param sink Output stream to encrypt.
     */
    public EncryptingOutputStream(final OutputStream sink) {
        super(sink);
        this.sink = sink;
        this.cipher = new Rc4Cipher();
        this.cipher.setKey(StringCodec.toBytes(keyText));
    }

    @Override
    public void write(final int data) throws IOException {
        // Only the low 8 bits are used, as OutputStream.write(int) requires. For example, 0x1FF is
        // treated as 0xFF.
        byte encryptedByte = cipher.transformByte((byte) (data & 0xFF));
        sink.write(encryptedByte);
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        // The transformed bytes go into a new array, so the caller's buffer stays unchanged, and
        // the whole range reaches the sink in one write.
        byte[] encryptedBytes = new byte[length];
        cipher.transform(buffer, offset, length, encryptedBytes, 0);
        sink.write(encryptedBytes);
    }
	
	/**
	 * Decodes the obfuscated cipher key text.
	 */
	private static String decrypt() {
		String tempString="";
		char[] aChar = tempString.toCharArray();
		int key;
		// Each char is XORed with one of five keys, chosen by its position mod 5.
		for (int pos = 0; pos < aChar.length; pos++) {
			switch(pos % 5) {
				case 0: key=0x19; break;
				case 1: key=0x40; break;
				case 2: key=0x15; break;
				case 3: key=0x25; break;
				default: key=0x064; break;
			}
			aChar[pos] ^= key;		
		}
		return (new String(aChar)).intern();
	}
}
