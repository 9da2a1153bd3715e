/*
 * Holds one part's URL, size and checksum, fixed at construction; FileDownloader adds these sizes
 * into the file's size.
 */
package com.sonyericsson.cs.generic.filedownload;

import java.net.URL;

/**
 * A {@link DownloadPart} with fixed values.
 */
public class FilePart implements DownloadPart {

    private final URL url;
    private final long size;
    /**
     * A value of 0 counts as unknown: one such part makes FileDownloader.isChecksumCheckEnabled
     * return false.
     */
    private final long checksum;

    public FilePart(URL url, long size, long checksum) {
        this.url = url;
        this.size = size;
        this.checksum = checksum;
    }

    @Override
    public URL getUrl() {
        return url;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public long getChecksum() {
        return checksum;
    }
}
