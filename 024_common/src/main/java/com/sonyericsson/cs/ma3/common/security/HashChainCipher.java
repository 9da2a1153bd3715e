package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.conversion.ByteConversion;
import com.sonyericsson.cs.generic.format.TextFormat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

public class HashChainCipher
{

    public static final int VARIANT_0 = 0;
    public static final int VARIANT_1 = 1;
    public static final int VARIANT_2 = 2;
    public static final int VARIANT_3 = 3;

    private static final Hashtable<Integer, String> variantNames;

    static {
        variantNames = new Hashtable<Integer, String>();
        variantNames.put(new Integer(VARIANT_0), unscrambleToString(unscrambleToChars("")));
        variantNames.put(new Integer(VARIANT_1), unscrambleToString(unscrambleToChars("")));
        variantNames.put(new Integer(VARIANT_3), unscrambleToString(unscrambleToChars("")));
    }


    private byte[] block = null; // key block

    private int    blockPos       = 0;
    private int    blockCount     = 0;
    private byte   nonce          = 0x0;
    private byte[] altBlock       = null; // key block

    private int    altBlockPos    = 0;
    private int    altBlockCount  = 0;

    private byte[] seedKey = null;


    public HashChainCipher() throws Exception {
        this(VARIANT_0, null);
    }


    public HashChainCipher(String password) throws Exception {
        this.seedKey = ByteConversion.stringToBytes(password, -1, TextFormat.DEFAULT, false);
    }


    /**
     * Builds the seed key from the variant text, with the first 8 bytes taken from the extra key when it has
     * exactly 8 bytes.
     * 
     * @param variant The variant number.
     * @param extraKey The extra key bytes, or null.
     * @throws Exception
     */
    public HashChainCipher(int variant, byte[] extraKey) throws Exception {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        String variantText = variantNames.get(new Integer(variant));

        if (extraKey != null) {
            if (extraKey.length == 8) {
                byte[] baseSeed = ByteConversion.stringToBytes(variantText.substring(8), -1, TextFormat.DEFAULT,
                        false);

                this.seedKey = new byte[20];

                int i = 0;
                boolean testCondition = tmpCheckFlag == 0;
                while (true) {
                    if (testCondition) {
                        if (i < 20) {
                            testCondition = false;
                            continue;
                        }
                        if (tmpCheckFlag == 0) {
                            if (tmpCheckFlag != 0) {
                                break;
                            }
                            return;
                        }
                        this.seedKey[i] = baseSeed[i - 8];
                    } else if (i < 8) {
                        this.seedKey[i] = extraKey[i];
                        if (tmpCheckFlag != 0) {
                            this.seedKey[i] = baseSeed[i - 8];
                        }
                    } else {
                        this.seedKey[i] = baseSeed[i - 8];
                    }
                    i++;
                    testCondition = true;
                }
            }
            this.seedKey = ByteConversion.stringToBytes(variantText, -1, TextFormat.DEFAULT, false);
            if (tmpCheckFlag == 0) {
                return;
            }
        }
        this.seedKey = ByteConversion.stringToBytes(variantText, -1, TextFormat.DEFAULT, false);
    }


    public HashChainCipher(int variant) throws Exception {
        this(variant, null);
    }


    /**
     * Xors the first count bytes of the buffer with the encryption key chain.
     * 
     * @param buffer The input bytes.
     * @param count The number of bytes to process.
     * @param resetKey Whether to restart the key chain first.
     */
    public byte[] encrypt(byte[] buffer, int count, boolean resetKey) throws Exception {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        if (resetKey || this.block == null) {
            this.nonce = 0x0;
            this.block = hashBlock(this.seedKey);
        }
        byte[] out = new byte[count];
        int i = 0;
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (i >= count) {
                    return out;
                }
                testCondition = false;
                continue;
            }
            out[i] = encryptByte(buffer[i]);
            i++;
            testCondition = true;
        }
    }


    /**
     * Xors one byte and moves to the next block after 20 bytes.
     * 
     * @param c The input byte.
     */
    private byte encryptByte(byte c) throws Exception {
        byte cipherByte = (byte)(c ^ this.block[this.blockPos++]);
        if (this.blockPos == 20) {
            this.blockPos = 0;
            this.blockCount++;
            this.block = hashBlock(this.block);
        }
        return cipherByte;
    }


    public byte[] decrypt(byte[] buffer, int count, boolean resetKey) throws Exception {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        if (resetKey || this.altBlock == null) {
            this.nonce = 0x0;
            this.altBlock = hashBlock(this.seedKey);
        }
        byte[] out = new byte[count];
        int i = 0;
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (i < count) {
                    testCondition = false;
                    continue;
                }
                if (tmpCheckFlag == 0) {
                    return out;
                }
            }
            out[i] = decryptByte(buffer[i]);
            i++;
            testCondition = true;
        }
    }


    /**
     * Xors one byte and moves to the next block after 20 bytes.
     * 
     * @param c The input byte.
     * @throws Exception
     */
    private byte decryptByte(byte c) throws Exception {
        byte cipherByte = (byte)(c ^ this.altBlock[this.altBlockPos++]);
        if (this.altBlockPos == 20) {
            this.altBlockPos = 0;
            this.altBlockCount++;
            this.altBlock = hashBlock(this.altBlock);
        }
        return cipherByte;
    }


    /**
     * Adds the nonce to the last byte of the block and hashes it.
     * 
     * @param oldBlock The block to hash; its byte 19, where it has one, is modified.
     * @throws NoSuchAlgorithmException
     */
    public byte[] hashBlock(byte[] oldBlock) throws NoSuchAlgorithmException {
        byte[] newBlock = new byte[20];

        MessageDigest digest = MessageDigest.getInstance(strings[1]);

        // Hash the key block
        if (oldBlock.length > 19) {
            oldBlock[19] += this.nonce;
        }
        newBlock = digest.digest(oldBlock);

        this.nonce++;
        return newBlock;
    }


    /**
     * Converts the bytes to hex text.
     * 
     * @param data The bytes.
     * @return The hex text.
     */
    public static String toHex(byte[] data)
    {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        StringBuffer buf = new StringBuffer();
        long x = 0L;
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (x >= data.length) {
                    return buf.toString();
                }
                testCondition = false;
                continue;
            }
            long temp = data[(int)x] & 0xFF;
            String s = Long.toHexString(temp) + strings[0];
            if (temp < 0x10) {
                s = "" + s; //$NON-NLS-1$
            }
            buf.append(s);
            x += 1L;
            testCondition = true;
        }
    }


    /**
     * Single characters get the last mask; empty or longer text is returned unchanged.
     * 
     * @param temp The scrambled text.
     * @return The characters.
     */
    private static char[] unscrambleToChars(String temp)
    {
        char[] c = temp.toCharArray();
        int length;
        do {
            length = c.length;
            if (length != 1) {
                return c;
            }
        } while (length == 0);
        c[0] ^= 0x76;
        return c;
    }


    /**
     * Xors the characters with the repeating five byte mask.
     * 
     * @param c The scrambled characters.
     * @return The interned text.
     */
    private static String unscrambleToString(char[] c)
    {
        int length = c.length;
        int i = 0;
        boolean testCondition = length != 1;

        while (true) {
            if (testCondition) {
                if (length <= i) {
                    return new String(c).intern();
                }
                testCondition = false;
                continue;
            }
            int pos = i;
            while (true) {
                switch (i % 5) {
                    case 0:
                        c[pos] = (char)(c[pos] ^ 0x6c);
                        break;
                    case 1:
                        c[pos] = (char)(c[pos] ^ 0x43);
                        break;
                    case 2:
                        c[pos] = (char)(c[pos] ^ 0x33);
                        break;

                    case 3:
                        c[pos] = (char)(c[pos] ^ 0x48);
                        break;
                    default:
                        c[pos] = (char)(c[pos] ^ 0x76);
                        break;
                }
                i++;
                if (length != 0) {
                    testCondition = true;
                    break;
                }
                pos = length;
            }
        }
    }
    private static final String[] strings;

    // Decodes the scrambled string table.
    static {
        String[] strs = new String[2];
        String[] sArray = strs;
        int n = 0;
        String temp = "";
        int index = -1;
        label: while (true)
        {
            temp = unscrambleToString(unscrambleToChars(temp));
            switch (index)
            {
                case 0:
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
    }

}
