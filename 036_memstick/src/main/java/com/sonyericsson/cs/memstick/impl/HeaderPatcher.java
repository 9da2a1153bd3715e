package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.convert.ByteConverter;

/**
 * Writes a new sector count into the boot sector of a FAT volume.
 */
final class HeaderPatcher {

    private HeaderPatcher() {
    }

    /**
     * Sets the sector count of the boot sector at the start of the buffer: in the 16 bit field when the volume
     * uses it and the count fits, else in the 32 bit field (and the 16 bit field is cleared).
     *
     * @param buffer the buffer starting with the boot sector
     * @param sectors the new sector count
     */
    static void patch(final byte[] buffer, final long sectors) {
        final boolean shortCount = ByteConverter.toLong(ByteConverter.getBytes(buffer, 19, 2), true) != 0;
        if (shortCount && sectors <= 0xFFFF) {
            System.arraycopy(ByteConverter.toBytes(sectors, 2, true), 0, buffer, 19, 2);
        } else {
            System.arraycopy(ByteConverter.toBytes(0, 2, true), 0, buffer, 19, 2);
            System.arraycopy(ByteConverter.toBytes(sectors, 4, true), 0, buffer, 32, 4);
        }
    }
}
