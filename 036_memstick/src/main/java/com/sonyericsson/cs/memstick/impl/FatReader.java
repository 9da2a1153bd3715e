package com.sonyericsson.cs.memstick.impl;

/**
 * Reader of a FAT12 or FAT16 volume: the size of its tables is a 16 bit number and it has a fixed root directory.
 */
public class FatReader extends MediaReader {

    public FatReader(final byte[] bootSector) {
        super(bootSector);
    }

    @Override
    protected long getFatSize() {
        return readNumber(22, 2);
    }

    @Override
    protected long getRootDirSectors() {
        final int sectorSize = getSectorSize();
        return sectorSize == 0 ? 0 : (readNumber(17, 2) * 32 + sectorSize - 1) / sectorSize;
    }
}
