/*
 * Supplies the download framework with downloaders: each createFileDownloader call builds a new
 * RetryingFileDownloader from the item, target file and listener it is given, plus the checksum
 * flag fixed at construction and the Eclipse platform preferences service. The flag is the only
 * instance state, so every downloader from one factory gets the same setting.
 */
package com.sonyericsson.cs.ma.fc.domain.download;

import com.sonyericsson.cs.generic.transfer.TransferListener;
import com.sonyericsson.cs.generic.filedownload.DownloadItem;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Downloader factory for checksum-aware {@link FileDownloader}s.
 */
public class ChecksumDownloaderFactory implements FileDownloaderFactory {
    
    public static int mode;
    /**
     * Computed once, when the class is initialised, and used only as the prefix in toString.
     */
    private static final String LABEL = reveal("");
    
    private final boolean enabled;
    
    /**
     * Constructor for {@link ChecksumDownloaderFactory}.
     * 
     * @param checksumEnabled
     *            Flag handed to every created downloader.
     */
    public ChecksumDownloaderFactory(final boolean checksumEnabled) {
        enabled = checksumEnabled;
    }
    
    @Override
    public FileDownloader createFileDownloader(final DownloadItem item,
            final File targetFile, final TransferListener listener) {
        // The preferences service is fetched from Platform on each call rather than stored, so
        // each downloader receives whatever Platform returns at the moment it is created.
        return new RetryingFileDownloader(item, enabled, targetFile, listener, Platform
                .getPreferencesService());
    }
    
    @Override
    public String toString() {
        // The flag is appended after LABEL, so the text changes only with the checksum setting.
        return new StringBuilder(LABEL).append(enabled).toString();
    }

    /**
     * Unmasks a string literal stored XOR-ed with a repeating five-value key.
     */
    private static String reveal(final String masked) {
        // Each char is XOR-ed with the key entry picked by its index mod 5; for example, index 7
        // gives 7 % 5 = 2 and so mask 97. Because XOR undoes itself, running the result through
        // again restores the input. Interning makes equal results share one String instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
