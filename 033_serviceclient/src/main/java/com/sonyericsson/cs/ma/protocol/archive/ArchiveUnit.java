package com.sonyericsson.cs.ma.protocol.archive;

/**
 * One data unit of an archive: the block and the unit number it goes to, and its data.
 */
public class ArchiveUnit {

    private final int block;

    private final int unit;

    private final byte[] data;

    public ArchiveUnit(int block, int unit, byte[] data) {
        this.block = block;
        this.unit = unit;
        this.data = data;
    }

    public int getBlock() {
        return block;
    }

    public int getUnit() {
        return unit;
    }

    public byte[] getData() {
        return data;
    }
}
