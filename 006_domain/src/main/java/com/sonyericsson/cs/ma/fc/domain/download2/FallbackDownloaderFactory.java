/*
 * Builds a FallbackFileDownloader for each request and hands it the ordered factory list and the
 * progress item that is current at that moment. That downloader then tries the factories in turn.
 * Each call also increments the shared Product.counter, but only when
 * FallbackFileDownloader.enabled was set before construction began.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.core.progress.ProgressItem;
import com.sonyericsson.cs.core.progress.ProgressManager;
import com.sonyericsson.cs.generic.filedownload.DownloadItem;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.transfer.TransferListener;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.io.File;
import java.util.List;

/**
 * Factory for fallback download.
 * Tries different downloaders to one file.
 * 
 */
public class FallbackDownloaderFactory
implements FileDownloaderFactory {

	/**
	 * Every downloader this factory creates receives this same list, not a copy, and tries the
	 * factories in list order.
	 */
	private List<FileDownloaderFactory> factories;

	/**
	 * Creates a FallbackDownloader.
	 * 
	 * @param downloaders - Downloaders to use, ordered by priority
	 */
	public FallbackDownloaderFactory(List<FileDownloaderFactory> downloaders) {

		this.factories = downloaders;
    }

	@Override
	public FileDownloader createFileDownloader(final DownloadItem item,
            final File file,
            final TransferListener listener) {

	    // This is read before construction because the FallbackFileDownloader constructor can flip
	    // enabled whenever Product.counter is non-zero. The test below therefore sees the value
	    // from before the flip.
	    boolean fallbackEnabled = FallbackFileDownloader.enabled;
		// The progress item is captured at creation time; the downloader cancels it if every
		// factory fails.
		ProgressItem progress = ProgressManager.getInstance().getCurrentItem();
		FallbackFileDownloader result = new FallbackFileDownloader(item,
				file,
				factories,
				listener,
				progress);
		if (fallbackEnabled) {
			Product.counter++;
		}

		return result;
	}
}
