package com.sonyericsson.cs.ma.cache.data;

/**
 * A block of the phone's data cache: its id and its data.
 */
public class CacheBlock {

    private final long blockId;
    private final byte[] data;

    public CacheBlock(final long blockId, final byte[] data) {
        this.blockId = blockId;
        this.data = data;
    }

    public long getBlockId() {
        return blockId;
    }

    public byte[] getData() {
        return data;
    }
}
