package com.sonyericsson.cs.ma3.common.security;

/**
 * Class for calculating a 16-bit CRC
 * 
 */
public class Crc16 {
    private static final int POLYNOM = 0x8005; // POLYNOM=x15+x2+x0
    private static final int CRC_LEN = 16;

    private static int[] crcTable = new int[256];

    private int crc = 0;

    /**
     * Private method used for reversing Crc bits for desired register length
     */
    private static int reverseBits(final int bits, final int length) {
        int ret = bits;
        int remaining = bits;
		
		for (int i = 0; i < length; i++) {
            if ((remaining & 0x1) != 0) {
                ret |= 1 << ((length - 1) - i);
            } else {
                ret &= ~(1 << ((length - 1) - i));
            }
            remaining >>= 1;
		}
        return ret;
    }

    private static void initTable() {
		for (int i = 0; i < 256; i++) {
            int val = reverseBits(i, 8) << 8;
			for (int j = 0; j < 8; j++) {
                if ((val & (1 << 15)) != 0) {
                    val <<= 1;
                    val ^= POLYNOM;
                } else {
                    val <<= 1;
                }
            }
            val = reverseBits(val, CRC_LEN);
            crcTable[i] = val & 0xFFFF;
		}
    }

    /**
     * Constructs a new instance for 16 bit CRC calculation, and initialize
     * internal states
     */
    public Crc16() {
        reset();
        initTable();
    }

    /**
     * Update the building CRC of data bytes
     * 
     * @param data
     *            the data the partly CRC is based on
     * @return the updated CRC
     */
    public int update(final byte[] data) {
        if (data == null) {
            return 0;
        }
		
		for (int i = 0, length = data.length; i < length; i++) {
            crc = ((crc >> 8) & 0xFF) ^ crcTable[((data[i]) ^ (crc)) & 0xFF];
		}
        return this.crc;
    }

    /**
     * Return calculated CRC16
     * 
     * @return int specifying CRC
     */
    public int getCrc() {
        return this.crc;
    }

    /**
     * Reset the CRC Instance
     */
    public void reset() {
        this.crc = 0;
    }
	
}
