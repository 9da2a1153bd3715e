/*
 * Reads bytes from the wrapped stream and passes each one through an Rc4Cipher whose key comes
 * from keyText, which decrypt builds once when the class loads. Each instance has its own cipher,
 * and both read methods feed that same instance, so bytes go through it in stream order. The
 * single-byte read uses source and the array read uses the inherited in field, and both refer to
 * the stream given to the constructor.
 */
package com.sonyericsson.cs.ma3.common.security;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.sonyericsson.cs.generic.codec.StringCodec;

/**
 * Decryption wrapper for InputStream.
 *
 */
public class DecryptingInputStream extends FilterInputStream {

    private InputStream source;
    private Rc4Cipher cipher;
    private final static String keyText = decrypt();

    /**
     * Creates new decrypting input stream.
     * @param source Input stream to decrypt.
     */
    public DecryptingInputStream(final InputStream source) {
        super(source);
        this.source = source;
        this.cipher = new Rc4Cipher();
        this.cipher.setKey(StringCodec.toBytes(keyText));
    }

    @Override
    public int read() throws IOException {
        int data = source.read();
        if (data == -1) {
            return -1;
        }
        // The mask maps a result byte of 0xFF to 255, not -1, so it is never mistaken for end of
        // stream.
        return cipher.transformByte((byte) (data & 0xFF)) & 0xFF;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        // Ciphertext goes into a scratch array, and only the count bytes actually read are
        // transformed into buffer at offset.
        final byte[] encryptBuffer = new byte[length];
        int count = this.in.read(encryptBuffer, 0, length);
        // At end of stream the cipher is not called at all.
        if (count == -1) {
            return -1;
        }
        cipher.transform(encryptBuffer, 0, count, buffer, offset);
        return count;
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
				case 0: key=0x7b; break;
				case 1: key=0x4b; break;
				case 2: key=0x7d; break;
				case 3: key=0x79; break;
				default: key=0x7a; break;
			}
			aChar[pos] ^= key;		
		}
		return (new String(aChar)).intern();
	}
}
