/*
 * Holds the result of a block-by-block checksum check: how many whole blocks matched, how many
 * tail bytes were read past them, how many bytes the matched blocks cover, and the Checksum object
 * that was used. ChecksumVerifier builds these. All fields are final, but the Checksum is kept by
 * reference, so its value can still change if the same object is updated elsewhere. toString
 * prints the numbers only for a valid summary.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import java.util.zip.Checksum;

/**
 * Summary of validated blocks.
 */
class ChecksumSummary {

    /**
     * Index 2 starts the text, indexes 0 and 1 go between the three numbers, and index 3 is the
     * whole text for an invalid summary.
     */
    private static final String[] LABELS = { reveal(""), reveal(""), reveal(""), reveal("") };
    private final int blocks;
    private final long bytes;
    private final long size;
    private final Checksum checksum;

    /**
     * Constructor of the summary.
     * 
     * @param okBlocks
     *            Number of validated blocks.
     * @param rest
     *            Number of bytes remaining (in an incomplete block).
     * @param okFileBytes
     *            Number of bytes verified and valid.
     * @param finalChecksum
     *            The last checksum calculated
     */
    ChecksumSummary(final int okBlocks, final long rest, final long okFileBytes, final Checksum finalChecksum) {
        this.blocks = okBlocks;
        // bytes holds the tail length that lies outside the full blocks, and size holds the byte
        // count covered by matched blocks.
        this.bytes = rest;
        this.size = okFileBytes;
        this.checksum = finalChecksum;
    }

    public int getBlocks() {
        return this.blocks;
    }

    /**
     * The summary is valid if at least one block matched or a tail was read. For example, (0, 0,
     * 0) from emptySummary is invalid. (0, 500, 0), for a file shorter than its first block, is
     * valid.
     */
    public boolean isValid() {
        return (this.blocks > 0) || (this.bytes > 0);
    }

    public long getBytes() {
        return this.bytes;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Returns the object given to the constructor. From verify, it holds the running value over
     * the tail bytes, or the reset state if there was no tail.
     */
    public Checksum getChecksum() {
        return this.checksum;
    }

    @Override
    public String toString() {
        String formatted;
        StringBuilder summaryText;
        // For example, blocks 3, bytes 200 and size 3072 appear in that order, separated by the
        // labels.
        if (isValid()) {
            summaryText = new StringBuilder(LABELS[2]);
            summaryText.append(this.blocks);
            summaryText.append(LABELS[0]);
            summaryText.append(this.bytes);
            summaryText.append(LABELS[1]);
            summaryText.append(this.size);
            formatted = summaryText.toString();
        } else {
            formatted = LABELS[3];
        }
        return formatted;
    }

    /**
     * Unmasks a string literal stored XOR-ed with a repeating five-value key.
     */
    private static String reveal(final String masked) {
        // Same XOR scheme as in the other classes, but with this class's own five-value key.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
