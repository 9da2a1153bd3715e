package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.transfer.TransferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A file to download, built part by part; the base of the downloaders that a
 * {@link FileDownloaderFactory} makes for such a file. A checksum of 0 means "unknown".
 */
public class FileDownloader implements DownloadItem {

    private final String identifier;
    private final long checksum;
    private final List<DownloadPart> parts = new ArrayList<>();

    public FileDownloader(String identifier, long checksum) {
        this.identifier = identifier;
        this.checksum = checksum;
    }

    /** A downloader for the given item: same identifier, checksum and parts. */
    protected FileDownloader(DownloadItem item) {
        this(item.getIdentifier(), item.getChecksum());
        parts.addAll(item.getParts());
    }

    /** Appends a part. */
    public void addPart(FilePart part) {
        parts.add(part);
    }

    /**
     * Downloads the file. A plain item has no target file: it is downloaded by a downloader that a
     * {@link FileDownloaderFactory} makes for it.
     *
     * @throws TransferException always, for a plain item
     */
    public void download() throws IOException, TransferException {
        throw new TransferException("No target file for " + identifier + "; use a FileDownloaderFactory");
    }

    @Override
    public String getName() {
        return identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /** Returns the sum of the parts' sizes. */
    @Override
    public long getSize() {
        long size = 0;
        for (DownloadPart part : parts) {
            size += part.getSize();
        }
        return size;
    }

    @Override
    public boolean hasChecksum() {
        return checksum != 0;
    }

    @Override
    public long getChecksum() {
        return checksum;
    }

    @Override
    public List<DownloadPart> getParts() {
        return Collections.unmodifiableList(parts);
    }

    /** Returns true when every part has a known checksum. */
    @Override
    public boolean isChecksumCheckEnabled() {
        for (DownloadPart part : parts) {
            if (part.getChecksum() == 0) {
                return false;
            }
        }
        return true;
    }

    /** Returns the parts: each part is verified by its own checksum. */
    @Override
    public List<ChecksumBlock> getChecksumBlocks() {
        return new ArrayList<ChecksumBlock>(parts);
    }

    @Override
    public String toString() {
        return identifier;
    }
}
