package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.convert.ByteConverter;

/**
 * Reads the layout of a FAT volume from its boot sector (the BIOS parameter block): sector size, sectors per
 * cluster (the block ratio), sector count and the number of data clusters (blocks).
 */
public abstract class MediaReader {

    /** The boot sector of the volume. */
    private final byte[] bootSector;

    /** The read position in the volume, in bytes. */
    private long position = 0;

    /**
     * @param bootSector the boot sector of the volume, at least 40 bytes
     */
    protected MediaReader(final byte[] bootSector) {
        this.bootSector = bootSector;
    }

    /**
     * Reads an unsigned little endian number from the boot sector.
     *
     * @param offset the offset of the number
     * @param length the number of bytes
     * @return the number
     */
    protected long readNumber(final int offset, final int length) {
        return ByteConverter.toLong(ByteConverter.getBytes(bootSector, offset, length), true);
    }

    /**
     * @return the number of sectors of one file allocation table
     */
    protected abstract long getFatSize();

    /**
     * @return the number of sectors of the fixed root directory
     */
    protected abstract long getRootDirSectors();

    /**
     * @return the number of bytes of a sector
     */
    public int getSectorSize() {
        return (int) readNumber(11, 2);
    }

    /**
     * @return the number of sectors of a cluster
     */
    public int getBlockRatio() {
        return (int) readNumber(13, 1);
    }

    /**
     * @return the number of sectors of the volume
     */
    public int getSectorCount() {
        final long count = readNumber(19, 2);
        return (int) (count != 0 ? count : readNumber(32, 4));
    }

    /**
     * @return the number of data clusters of the volume
     */
    public int getBlockCount() {
        final long reserved = readNumber(14, 2);
        final long fats = readNumber(16, 1);
        final long dataSectors = getSectorCount() - reserved - fats * getFatSize() - getRootDirSectors();
        final int ratio = getBlockRatio();
        return ratio == 0 || dataSectors < 0 ? 0 : (int) (dataSectors / ratio);
    }

    /**
     * @return the size of the volume in bytes
     */
    public long getLength() {
        return (long) getSectorCount() * getSectorSize();
    }

    /**
     * @return the size of the data clusters of the volume in bytes
     */
    public long getCapacity() {
        return (long) getBlockCount() * getBlockRatio() * getSectorSize();
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(final long position) {
        this.position = position;
    }
}
