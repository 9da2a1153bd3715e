package com.sonyericsson.cs.generic.filedownload;

/**
 * A block of a file with the Adler-32 checksum of its bytes.
 */
public interface ChecksumBlock {

    /** Returns the block's size in bytes. */
    long getSize();

    /** Returns the checksum of the block's bytes. */
    long getChecksum();
}
