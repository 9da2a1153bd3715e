/*
 * Wraps a raw byte array as a SecretKey, with algorithm and format names taken from a static
 * string table that decrypt builds once when the class loads. equals compares contents byte by
 * byte, and hashCode sums at most the first 128 bytes, so equal keys always hash alike. checkFlag
 * is a public static counter that other classes may increase.
 */
package com.sonyericsson.cs.ma3.common.security;

import javax.crypto.SecretKey;

public class ByteArrayKey implements SecretKey {
    private static final long serialVersionUID = 1L;
    private byte[] aKeyBytes;
	public static int checkFlag = 0;
    /**
     * Built by static initialization before any constructor runs; index 0 serves getAlgorithm and
     * index 1 serves getFormat.
     */
    private final static String[] strings = decrypt();

	
	public ByteArrayKey(final byte[] keyBytes) {
        // The array is kept as given, not copied, so later changes by the caller show through
        // getEncoded, equals and hashCode.
        this.aKeyBytes = keyBytes;
    }

    @Override
    public byte[] getEncoded() {
        return aKeyBytes;
    }

    @Override
    public String getAlgorithm() {
        return strings[0];
    }

    @Override
    public String getFormat() {
        return strings[1];  //$NON-NLS-1$
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ByteArrayKey)) {
            return false;
        }
        if (aKeyBytes.length != ((ByteArrayKey) other).aKeyBytes.length) {
            return false;
        }
        boolean ret = true;

        // ret is part of the loop test, so the loop stops at the first differing byte.
        for (int i = 0; ret && i < aKeyBytes.length; i++) {
            ret = (aKeyBytes[i] == ((ByteArrayKey) other).aKeyBytes[i]);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int sum = 0;

        // Bytes are signed, so {1, -1} sums to 0.
        for (int i = 0, l = Math.min(aKeyBytes.length, 128); i < l; i++) {
            sum += aKeyBytes[i];
        }
        return sum;
    }
	
	/**
	 * Decodes the obfuscated string constants: algorithm name first, format second.
	 */
	private static String[] decrypt() {
		String[] tempStrings = { "", "" };
		
		for (int i = 0; i < tempStrings.length; i++) {
			char[] aChar = tempStrings[i].toCharArray();
			int key;
			for (int pos = 0; pos < aChar.length; pos++) {
				// Each char is XORed with a key picked by its position mod 5: positions 0, 5 and
				// 10 use 0x2, and positions 1 and 6 use 0x5.
				switch(pos % 5) {
					case 0: key=0x2; break;
					case 1: key=0x5; break;
					case 2: key=0x052; break;
					case 3: key=0x050; break;
					default: key=0x00d; break;
				}
				aChar[pos] ^= key;
			}
			tempStrings[i] = (new String(aChar)).intern();
		}
		return tempStrings;
	}
}
