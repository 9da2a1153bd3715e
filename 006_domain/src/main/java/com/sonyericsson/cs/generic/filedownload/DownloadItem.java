package com.sonyericsson.cs.generic.filedownload;

import java.util.List;

/**
 * A file to download: its name, its parts in order, and the checksums to verify it by.
 */
public interface DownloadItem {

    /** Returns the name the file is known by. */
    String getName();

    /** Returns the key that identifies the file. */
    String getIdentifier();

    /** Returns the file's size in bytes. */
    long getSize();

    /** Returns true if {@link #getChecksum()} is known. */
    boolean hasChecksum();

    /** Returns the Adler-32 checksum of the whole file. */
    long getChecksum();

    /** Returns the parts, in the order of the file. */
    List<DownloadPart> getParts();

    /** Returns true if each part's checksum is to be verified. */
    boolean isChecksumCheckEnabled();

    /** Returns the blocks the file is verified by, in the order of the file. */
    List<ChecksumBlock> getChecksumBlocks();
}
