package com.sonyericsson.cs.memstick.impl;

/**
 * Reader of a FAT32 volume: the size of its tables is a 32 bit number and its root directory lies in the
 * data clusters.
 */
public class Fat32Reader extends MediaReader {

    public Fat32Reader(final byte[] bootSector) {
        super(bootSector);
    }

    @Override
    protected long getFatSize() {
        return readNumber(36, 4);
    }

    @Override
    protected long getRootDirSectors() {
        return 0;
    }
}
