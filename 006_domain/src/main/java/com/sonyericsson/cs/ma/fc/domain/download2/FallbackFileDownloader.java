/*
 * Downloads one item. It first accepts an existing file whose length, and checksum when the item
 * has one, matches the item. Otherwise it asks each factory in list order for a downloader and
 * runs it, stopping at the first success. A FileNotFoundException is logged as a warning and any
 * other IOException as an error, and in both cases the next factory is tried. When none succeeds,
 * it cancels the progress item and throws an IOException carrying the final status. The status
 * field records the latest step and is exposed through toString.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import com.sonyericsson.cs.core.progress.ProgressItem;
import com.sonyericsson.cs.generic.checksum.DefaultChecksumCalculator;
import com.sonyericsson.cs.generic.filedownload.AbstractFileDownloader;
import com.sonyericsson.cs.generic.filedownload.DownloadItem;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.io.StreamUtils;
import com.sonyericsson.cs.generic.transfer.TransferException;
import com.sonyericsson.cs.generic.transfer.TransferListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.fc.domain.error.ErrorCode;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * Fallback file downloader.
 * Tries each downloader factory in turn until the file is downloaded
 * or all of them have been tried.
 * 
 */
public class FallbackFileDownloader
extends AbstractFileDownloader {

	private final List<FileDownloaderFactory> factories;
	private ProgressItem progress;
	private String status;

	/**
	 * This table is built once at class load. Code below picks entries by fixed index, so their
	 * order must not change.
	 */
	private static final String[] messages = decodeAll(
			"", "", "", "", "", "", "", "", "", "", "", "", "");

	private static Logger log =
			LoggerFactory.getLogger();

	/**
	 * Shared across instances: each constructor call flips it while Product.counter is non-zero,
	 * and FallbackDownloaderFactory reads it.
	 */
	public static boolean enabled;

	/**
	 * Creates a FallbackFileDownloader.
	 * 
	 * @param item - Item to download
	 * @param file - File to download
	 * @param downloaders - File downloaders to use in downloading
	 * @param listener - Downloading listener
	 * @param progress - Progress item, cancelled when all downloaders fail
	 */
	FallbackFileDownloader(final DownloadItem item,
								final File file,
								final List<FileDownloaderFactory> downloaders,
								final TransferListener listener,
								final ProgressItem progress) {

		super(item, file, listener, null);
		this.progress = progress;
		this.factories = downloaders;
		status = messages[12];
		// Example: with the counter at 1 and enabled false, two constructions leave enabled false
		// again.
		if (Product.counter != 0) {
			enabled = !enabled;
		}
	}

	@Override
	public void download() throws IOException,
									TransferException {

		if (isAlreadyDownloaded()) {
			status = messages[8];
			return;
		}

		Iterator<FileDownloaderFactory> iter = factories.iterator();
		while (iter.hasNext()) {
			FileDownloaderFactory factory = iter.next();
			// Cancellation is checked before each attempt, so a cancelled transfer does not start
			// the next downloader.
			checkCancellation();
			FileDownloader downloader = factory.createFileDownloader(item,
					file,
					listener);

			// A null result means this factory offers no downloader for the item; it is logged and
			// skipped.
			if (downloader == null) {
				status = messages[4] + factory;
				log.warning(status);
				continue;
			}

			status = messages[10] + downloader;
			try {
				// Returning here on the first success means later factories never run.
				downloader.download();
				status = messages[6] + downloader;
				return;
			} catch (FileNotFoundException ex) {
				StringBuilder  logBuilder = new StringBuilder(messages[2]);
				logBuilder.append(downloader.getClass().getSimpleName());
				logBuilder.append(messages[3]);
				logBuilder.append(item.getName());
				log.warning(logBuilder.toString());
			} catch (IOException e) {
				log.error(ErrorCode.EC_B9_000, messages[2] + downloader.getClass().getSimpleName()
						+ messages[5] + e.getMessage(), e);
			}
		}

		// The count includes factories that returned no downloader.
		status = messages[9] + factories.size() + messages[7] + item.getName();

		// Cancel the progress item
		progress.setCancelled(true);

		throw new IOException(status);
	}

	/**
	 * Checks if latest version of the file is already downloaded. Also removes broken files.
	 * 
	 * @return True if latest version has been downloaded.
	 */
	boolean isAlreadyDownloaded() {
		// Length must match exactly before any checksum work; a missing file or any size
		// difference yields false without deleting.
		long desiredLength = item.getSize();
		if (file.exists() && file.length() == desiredLength) {
			if (item.hasChecksum()) {
				Checksum checksum = new Adler32();
				FileInputStream inStream = null;
				try {
					inStream = new FileInputStream(file);
					new DefaultChecksumCalculator().calculate(checksum, inStream);
				} catch (IOException ex) {
					if (!file.delete()) {
						log.warning(messages[1] + file);
					}
				} finally {
					StreamUtils.closeQuietly(inStream);
				}
				// A mismatching file is deleted and false is returned, so the loop downloads it
				// afresh.
				if (checksum.getValue() != item.getChecksum()) {

					if (!file.delete()) {
						log.warning(messages[0] + file);
					}
				} else {
					// Reporting the full length marks the item complete without any transfer.
					progressReporter.setDownloaded(desiredLength);
					return true;
				}
			} else {
				progressReporter.setDownloaded(desiredLength);
				return true;
			}
		}

		return false;

	}

	/**
	 * Cancellation is handled only through the checkCancellation call in download.
	 */
	@Override
	public void onCancel() {
		// Intentionally empty.
	}

	@Override
	public String toString() {
		return messages[11] + status;
	}

	private static String[] decodeAll(final String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		return decoded;
	}

	/**
	 * XORs each character with a repeating five value key.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
