package com.sonyericsson.cs.ma3.common.data.ng;

import java.io.Serializable;
import java.util.List;

/**
 * How the server delivers the content of a file: its length and checksum, and the size and list
 * of its parts (a chunk size of 0 means one single part).
 */
public class DistributedFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long fileContentInfoId;

    private final long length;

    private final long checksum;

    private final long chunkSize;

    private final List<DistributedFilePartInfo> fileParts;

    public DistributedFileInfo(final long fileContentInfoId, final long length, final long checksum,
            final long chunkSize, final List<DistributedFilePartInfo> fileParts) {
        this.fileContentInfoId = fileContentInfoId;
        this.length = length;
        this.checksum = checksum;
        this.chunkSize = chunkSize;
        this.fileParts = fileParts;
    }

    public long getFileContentInfoId() {
        return fileContentInfoId;
    }

    public long getLength() {
        return length;
    }

    public long getChecksum() {
        return checksum;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public List<DistributedFilePartInfo> getFileParts() {
        return fileParts;
    }
}
