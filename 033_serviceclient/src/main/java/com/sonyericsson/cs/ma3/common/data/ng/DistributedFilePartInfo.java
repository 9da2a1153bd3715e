package com.sonyericsson.cs.ma3.common.data.ng;

import java.io.Serializable;

/**
 * One part (page) of a file the server delivers in parts.
 */
public class DistributedFilePartInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long length;

    private final long checksum;

    public DistributedFilePartInfo(final long length, final long checksum) {
        this.length = length;
        this.checksum = checksum;
    }

    public long getLength() {
        return length;
    }

    public long getChecksum() {
        return checksum;
    }
}
