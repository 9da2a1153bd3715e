/*
 * Computes a reflected, table-driven CRC over byte arrays: the static block builds a 256-entry
 * table once, update folds bytes in, and getValue reads the 32-bit register.
 */
package com.sonyericsson.cs.ma.protocol.frame;

public class Crc32 {

    private long value;

    private static long[] crcTable;

    /*
     * Generates the crc table when class is loaded.
     */
    static {
        final long w = 0xEDB88320;
        crcTable = new long[256];
        long tmp;
        for (int i = 0; i < 256; i++) {
            tmp = i;
            for (int j = 0; j < 8; j++) {
                if (tmp % 2 == 0) {
                    tmp = (tmp >> 1) & 0xffffffffL;
                } else {
                    // The int constant sign-extends when widened to long, so masking keeps every
                    // table entry within 32 bits.
                    tmp = ((tmp >> 1) ^ w) & 0xffffffffL;
                }
            }
            crcTable[i] = tmp;
        }
    }

    /**
     * Init CRC-32 calculation.
     */
    public Crc32() {
        reset();
    }

    /**
     * Resets the checksum to zero.
     */
    public void reset() {
        // The register starts at zero, and no inversion is applied before or after.
        this.value = 0;
    }

    private void updateByte(final byte data) {
        long tmp = ((this.value ^ (0xff & data)) & 0xffffffffL) & 0xffffffffL;
        this.value = (this.value >> 8) & 0xffffffffL;
        // The low byte of register XOR data picks the entry, e.g. value 0 with byte 0x01 picks
        // crcTable[1].
        this.value ^= crcTable[(int) (tmp & 0xffL)];
        this.value = (this.value & 0xffffffffL);
    }

    public void update(final byte[] data) {
        for (int i = 0, cnt = data.length; i < cnt; i++) {
            updateByte(data[i]);
        }
    }

    public long getValue() {
        return this.value & 0xffffffffL;
    }

}
