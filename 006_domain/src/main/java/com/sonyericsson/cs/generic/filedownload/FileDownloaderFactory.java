package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.transfer.TransferListener;

import java.io.File;

/**
 * Makes the downloader that fetches an item into a file.
 */
public interface FileDownloaderFactory {

    /**
     * Returns a downloader that writes the item to the file and reports to the listener, or null
     * if this factory cannot download the item.
     */
    FileDownloader createFileDownloader(DownloadItem item, File file, TransferListener listener);
}
