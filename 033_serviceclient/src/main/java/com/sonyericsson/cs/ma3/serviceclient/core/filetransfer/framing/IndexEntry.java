package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

/**
 * One file listed in an index file: the folder it goes to, its full name and its size.
 */
public class IndexEntry {

    private final String folder;

    private final String fileName;

    private final long size;

    public IndexEntry(String folder, String fileName, long size) {
        this.folder = folder;
        this.fileName = fileName;
        this.size = size;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }
}
