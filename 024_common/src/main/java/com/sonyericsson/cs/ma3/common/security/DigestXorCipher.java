/*
 * Encrypts and decrypts strings, byte arrays and longs by XORing their bytes with a key stream
 * built from a message digest, so applying the same operation twice restores the input. The
 * constructor digests a fixed key text once into keyBlock. Every public method turns its input
 * into bytes and passes them to xorBytes, which walks that block and rehashes it through the
 * synchronized hash method every 200 bytes. Each call restarts from keyBlock, so results never
 * depend on earlier calls.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.conversion.ByteConversion;
import com.sonyericsson.cs.generic.exception.ExceptionFormatter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestXorCipher
{

    private MessageDigest digest      = null;
    /**
     * Digest of the key text, set once in the constructor and only read afterwards; xorBytes
     * indexes it modulo 20, so the digest output must be at least 20 bytes.
     */
    private byte[]        keyBlock    = null;


    /**
     * Digest Xor cipher.
     */
    public DigestXorCipher()
    {
        try {
            // strings[2] names the digest algorithm and strings[0] the charset of the key text;
            // both checked exceptions are rethrown unchecked, so a constructed object always has
            // its key block.
            this.digest = MessageDigest.getInstance(strings[2]);

            byte[] key = strings[3].getBytes(strings[0]);
            this.keyBlock = hash(key);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        }
    }


    /**
     * Make a hash of a byteArray depending on the chosen digest algorithm. Synchronized method.
     * 
     * @param byteArray The byte array to hash.
     * 
     * @return The hashed byte array.
     */
    public synchronized byte[] hash(byte[] byteArray)
    {
        // Reset drops any partial input left in the shared digest; the lock keeps two threads from
        // interleaving reset and digest.
        this.digest.reset();
        return this.digest.digest(byteArray);
    }


    /**
     * Xor a string, first making it a byte array and then xor each byte.
     * 
     * @param string The string to encrypt.
     * 
     * @return The encrypted string.
     */
    public String encryptString(String string)
    {
        try {
            // Null gives null. The result text is decoded with strings[1], so decryptString only
            // restores the input if that charset maps every byte value to text and back unchanged.
            return string == null ? null : new String(xorBytes(string.getBytes(strings[0])), strings[1]);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        }
    }


    /**
     * Xor a string, after xoring we make it a string again. The decryption should be the reverse procedure of
     * encryption.
     * 
     * @param string The string to decrypt.
     * 
     * @return The decrypted string.
     */
    public String decryptString(String string)
    {
        try {
            // Mirror of encryptString: the charsets are swapped and the same XOR undoes the first
            // one.
            return string == null ? null : new String(xorBytes(string.getBytes(strings[1])), strings[0]);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        }
    }


    public byte[] encryptToBytes(String string)
    {
        try {
            // No null check here, so a null string throws NullPointerException; the raw bytes skip
            // the strings[1] text round trip.
            return xorBytes(string.getBytes(strings[0]));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        }
    }


    public String decryptToString(byte[] encrypted)
    {
        try {
            return new String(xorBytes(encrypted), strings[0]);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ExceptionFormatter.format(e));
        }
    }


    public long encryptLong(long l)
    {
        return xorLong(l);
    }


    public long decryptLong(long enc)
    {
        return xorLong(enc);
    }


    /**
     * Xors the 8 bytes of a long value.
     * 
     * @param l The value.
     * @return The xored value.
     */
    private long xorLong(long l)
    {
        // Exactly 8 bytes go out and come back with the same ordering flag, so only key bytes 0 to
        // 7 are used and decryptLong returns the original value.
        byte[] bytes = ByteConversion.longToBytes(l, 8, false);

        return ByteConversion.bytesToLong(xorBytes(bytes), false);
    }


    /**
     * Xor an bytearray. The key block is rehashed after every 200 bytes.
     * 
     * @param byteArray The byte array.
     * 
     * @return The encrypted byte array.
     */
    private byte[] xorBytes(byte[] byteArray)
    {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        byte[] result = new byte[byteArray.length];
        // Only the local reference is rehashed, never keyBlock itself.
        byte[] key = this.keyBlock;

        int i = 0;
        // With ByteArrayKey.checkFlag at zero, i is checked against the length before each step,
        // so an empty array returns an empty result at once.
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (i < byteArray.length) {
                    testCondition = false;
                    continue;
                }
                if (tmpCheckFlag == 0) {
                    return result;
                }
            }
            // Byte i uses key byte i mod 20: byte 205 uses byte 5 of a block already rehashed
            // once.
            result[i] = (byte)(byteArray[i] ^ key[i % 20]);
            // After bytes 199, 399 and so on, the block is replaced by its own digest, so each
            // 200-byte run gets a new block and repeats its 20 bytes ten times.
            if (i % 200 == 199) {
                key = hash(key);
            }
            i++;
            testCondition = true;
        }
    }
    private static final String[] strings;

    // Decodes the scrambled string table.
    static {
        // Fills slots 0 to 3 in order, with index naming the next slot, then publishes the array
        // as strings; each character is XORed with one of five masks chosen by its position modulo
        // 5.
        String[] strs = new String[4];
        String[] sArray = strs;
        int n = 0;
        String temp = "";
        int index = -1;
        label: while (true)
        {
            char[] chars = temp.toCharArray();
            int n2 = chars.length;
            int i2 = 0;
            int n3 = n2 == 1 ? 0 : 1;
            while (true)
            {
                if (n3 == 0)
                {
                    int pos = i2;
                    while (true)
                    {
                        char c = chars[pos];
                        switch (i2 % 5)
                        {
                            case 0:
                                c = (char)(c ^ 0x6c);
                                break;
                            case 1:
                                c = (char)(c ^ 0x11);
                                break;
                            case 2:
                                c = (char)(c ^ 8);
                                break;
                            case 3:
                                c = (char)(c ^ 0x72);
                                break;
                            default:
                                c = (char)(c ^ 0x2d);
                                break;
                        }
                        chars[pos] = c;
                        i2++;
                        if (n2 != 0)
                        {
                            break;
                        }
                        pos = n2;
                    }
                    n3 = 1;
                    continue;
                }
                if (n2 <= i2)
                {
                    temp = new String(chars).intern();
                    switch (index)
                    {
                        case 0:
                            sArray[n] = temp;
                            sArray = strs;
                            n = 2;
                            temp = "";
                            index = 1;
                            continue label;
                        case 1:
                            sArray[n] = temp;
                            sArray = strs;
                            n = 3;
                            temp = "";
                            index = 2;
                            continue label;
                        case 2:
                            sArray[n] = temp;
                            strings = strs;
                            break label;
                        default:
                            sArray[n] = temp;
                            sArray = strs;
                            n = 1;
                            temp = "";
                            index = 0;
                            continue label;
                    }
                }
                n3 = 0;
            }
        }
    }
}
