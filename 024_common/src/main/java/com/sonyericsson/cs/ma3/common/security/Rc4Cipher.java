/*
 * Implements the RC4 stream cipher. setKey runs the key schedule to build a 256-entry permutation,
 * and transformByte and transform XOR input bytes with the key stream drawn from it. Both methods
 * advance the same sBox, iIndex and jIndex, so they continue one stream, and the same call both
 * encrypts and decrypts. To decrypt, the receiver must start from the same key and stream
 * position, through setKey or reset. setKey must come first, since sBox is created only by the key
 * schedule.
 */
package com.sonyericsson.cs.ma3.common.security;

public class Rc4Cipher
{

    /**
     * Permutation of 0 to 255 stored as signed bytes, so values of 128 and up read back negative.
     */
    private byte[] sBox    = null;
    private int    iIndex  = 0;
    private int    jIndex  = 0;
    /**
     * Kept by reference, not copied, so reset reruns the schedule on whatever the caller's array
     * holds at that time.
     */
    private byte[] key     = null;


    /**
     * The init key to encrypt and decrypt.
     * 
     * @param keyBytes The key bytes.
     */
    public void setKey(byte[] keyBytes)
    {
        this.key = keyBytes;

        // Setup key in advance.
        keySchedule(this.key);
    }


    /**
     * Transforms the single byte.
     * 
     * @param input The byte to transform.
     * 
     * @return The result byte.
     */
    public byte transformByte(byte input)
    {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        iIndex = iIndex + 1 & 0xff;
        // The sum is masked after adding, so a negative box byte still gives the right index
        // modulo 256: j of 10 plus a box byte of -6 (meaning 250) gives 4.
        this.jIndex = this.jIndex + this.sBox[iIndex] & 0xff;
        byte temp = this.sBox[this.iIndex];
        this.sBox[this.iIndex] = this.sBox[this.jIndex];
        this.sBox[this.jIndex] = temp;
        // The output byte is picked by the masked sum of the two entries just swapped.
        byte c = (byte)(input ^ this.sBox[this.sBox[this.iIndex] + this.sBox[this.jIndex] & 0xff]);

        if (tmpCheckFlag != 0) {
            CryptoUtils.trackUsage = !CryptoUtils.trackUsage;
        }

        return c;
    }


    /**
     * Transforms the byte array.
     * 
     * @param input The byte array to transform.
     * @param inOffset The input offset.
     * @param inputLen The input length.
     * @param output The ouput result.
     * @param outOffset The output offset.
     */
    public void transform(final byte[] input, final int inOffset, final int inputLen, final byte[] output,
            final int outOffset)
    {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        // Both ranges are checked before any state changes, so a rejected call leaves the stream
        // where it was; strings[0] and strings[1] are the messages for the input and output range.
        if (inOffset + inputLen > input.length) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (outOffset + inputLen > output.length) {
            throw new IllegalArgumentException(strings[1]);
        }
        int i = 0;
        byte temp;
        // Alternates between the bound check and advancing the key stream.
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (i < inputLen) {
                    testCondition = false;
                    continue;
                }
                if (tmpCheckFlag == 0) {
                    return;
                }
            } else {
                // Same step as transformByte, so calls to either method can be mixed on one
                // stream.
                this.iIndex = this.iIndex + 1 & 0xff;
                this.jIndex = this.sBox[this.iIndex] + this.jIndex & 0xff;
            }
            temp = this.sBox[this.iIndex];
            this.sBox[this.iIndex] = this.sBox[this.jIndex];
            this.sBox[this.jIndex] = temp;
            // Output is written at outOffset + i, so input and output may be different arrays or
            // different regions.
            output[i + outOffset] = (byte)(input[i + inOffset]
                    ^ this.sBox[this.sBox[this.iIndex] + this.sBox[this.jIndex] & 0xff]);
            i++;
            testCondition = true;
        }
    }


    /**
     * Restarts the key stream with the current key.
     */
    public void reset()
    {
        // Zeroes both indexes and rebuilds sBox, so the next byte gets the first key stream byte
        // again.
        keySchedule(key);
    }


    /**
     * Runs the key schedule for the given key.
     * 
     * @param key The key bytes.
     */
    private void keySchedule(byte[] key)
    {
        int tmpCheckFlag = ByteArrayKey.checkFlag;

        this.key = key;
        this.iIndex = 0;
        this.jIndex = 0;

        // An existing box is reused, but both passes below overwrite all 256 entries.
        if (this.sBox == null) {
            this.sBox = new byte[256];
        }
        int i = 0;
        boolean testCondition = tmpCheckFlag == 0;
        while (true) {
            if (testCondition) {
                if (i < 256) {
                    testCondition = false;
                    continue;
                }
                // Second pass: i now walks the key while boxPos walks the box.
                i = 0;
                int j = 0;
                int boxPos = 0;
                if (tmpCheckFlag == 0) {
                    boolean testMix = tmpCheckFlag == 0;
                    while (true) {
                        if (testMix) {
                            if (boxPos < 256) {
                                testMix = false;
                                continue;
                            }
                            if (tmpCheckFlag == 0) {
                                return;
                            }
                        } else {
                            // Each box position is mixed with the next key byte, cycling through
                            // the key: with a 5-byte key, boxPos 7 uses key[2]. An empty key fails
                            // at key[0].
                            j = (key[i] & 0xff) + this.sBox[boxPos] + j & 0xff;
                        }
                        byte temp = this.sBox[boxPos];
                        this.sBox[boxPos] = this.sBox[j];
                        this.sBox[j] = temp;
                        // Wraps the key position so keys shorter than 256 bytes repeat.
                        i = (i + 1) % key.length;
                        boxPos++;
                        testMix = true;
                    }
                }
            } else {
                // First pass builds the identity permutation; the byte cast stores 200 as -56.
                sBox[i] = (byte)i;
            }
            i++;
            testCondition = true;
        }
    }
    private static final String[] strings;

    // Decodes the scrambled string table.
    static {
        // Fills slot 0 and then slot 1, with index naming the next slot, then publishes the array
        // as strings; each character is XORed with one of five masks chosen by its position modulo
        // 5.
        String[] strs = new String[2];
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
                                c = (char)(c ^ 0x36);
                                break;
                            case 1:
                                c = (char)(c ^ 0x52);
                                break;
                            case 2:
                                c = (char)(c ^ 0x20);
                                break;
                            case 3:
                                c = (char)(c ^ 0x72);
                                break;
                            default:
                                c = (char)(c ^ 9);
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
