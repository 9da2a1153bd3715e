package com.sonyericsson.cs.ma.protocol.listing;

/**
 * One entry of an entry list: its unit number, its block number and its data.
 */
public class Entry {

    /** Shared flag toggled by other protocol classes. */
    public static boolean verbose;

    private int unitNumber;
    private int blockNumber;
    private final byte[] data;

    public Entry(final int unitNumber, final int blockNumber, final byte[] data) {
        this.unitNumber = unitNumber;
        this.blockNumber = blockNumber;
        this.data = data;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(final int unitNumber) {
        this.unitNumber = unitNumber;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(final int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public byte[] getData() {
        return data;
    }
}
