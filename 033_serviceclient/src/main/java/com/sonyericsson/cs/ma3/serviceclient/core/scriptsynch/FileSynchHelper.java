package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.progress.ByteSizeFormatter;
import com.sonyericsson.cs.generic.progress.ProgressException;
import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.core.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.core.localdb.SyncReport;
import com.sonyericsson.cs.ma3.serviceclient.core.download.DownloadProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.download.FileDownloadManager;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFile;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFileContent;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is repsonsible for handling files.
 */
class FileSynchHelper {
	/** Logger needed for logging messages **/
	private static Logger log = LoggerFactory.getLogger();
	/** Strings, stored XOR-encoded **/
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };
	/** List of GetFileContent and GetFile object to be sent to MA3 server **/
	private ArrayList<ServiceCallOperation> items = new ArrayList<ServiceCallOperation>();
	/** Total size of files about to be downloaded */
	private int totalSize = 0;
	/** Number of files about to be downloaded */
	private int fileCount = 0;

	/**
	 * @param s encoded string
	 * @return decoded string
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param files files to be downloaded
	 */
	void addFiles(Collection<DataFileSynchSecure> files) {
		if (files.size() > 0) {
			items.add(new GetFile(files.toArray(new DataFileSynchSecure[0])));

			for (DataFileSynchSecure file : files) {
				GetFileContent gcf = new GetFileContent(file);
				items.add(gcf);
				totalSize += file.aFileContentLength;
				fileCount++;
			}
		}
	}

	/**
	 * @param filesToDownload files to be downloaded
	 */
	void addFromHashtable(Hashtable<Long, IconSynchResult> filesToDownload) {
		Enumeration enumeration = filesToDownload.keys();

		while (enumeration.hasMoreElements()) {
			SyncReport dst = (SyncReport) filesToDownload.get(enumeration.nextElement());
			DataFileSynchSecure[] secures = dst.getFileSecures();

			if (secures.length > 0) {
				items.add(new GetFile(secures));

				for (DataFileSynchSecure secure : secures) {
					GetFileContent gcf = new GetFileContent(secure);
					items.add(gcf);
					totalSize += secure.aFileContentLength;
					fileCount++;
				}
			}
		}
	}

	/**
	 * @return list of GetFileContent objects to be sent to MA3 server
	 */
	ArrayList<ServiceCallOperation> getItems() {
		return items;
	}

	/**
	 * This function downloads specified files and passes the information to FileDownloader
	 * 
	 * @param items list of GetFile and GetFileContent objects
	 * @param toIndex index in items where we stop downloading
	 * @param listener progress listener
	 * @param totalByteSize total size of the files to download
	 * @param resumeSupported resume flag passed on to the download
	 * @throws ScriptSyncFailedException sync failed
	 * @throws ScriptFileIncompleteException sync failed due to a file failing
	 * @throws ProgressException sync cancelled
	 */
	static void downloadFiles(ServiceCallOperation[] items, int toIndex,
			ProgressListener listener, long totalByteSize, boolean resumeSupported)
			throws ScriptSyncFailedException, ScriptFileIncompleteException, ProgressException {
		DownloadProgressListener rl = new DownloadProgressListener(listener);

		String s = ByteSizeFormatter.format(totalByteSize);
		String msg = MessageFormat.format(CoreMessages.FileSynchHelper_FileDownload, s);
		listener.setMessage(msg);

		DataFile[] fileTo = null;

		FileDownloadManager fd = FileDownloadManager.getInstance();

		int f = 0;
		while (f < toIndex) {
			ServiceCallOperation item = items[f];
			if (item instanceof GetFile) {
				fileTo = ((GetFile) item).getFiles();
				int i = 0;
				// GetFileContent items following a GetFile belong to it
				f++;
				item = items[f];
				while (f < toIndex && item instanceof GetFileContent) {
					if (listener.isCancelled()) {
						throw new ProgressException(STRINGS[2]);
					}

					FileDownloader dl = ((GetFileContent) item).getDownload();

					fd.download(fileTo[i], dl, rl, resumeSupported);
					i++;
					f++;
					if (f < items.length) {
						item = items[f];
					}
				}
			} else {
				log.error(ErrorCodes.EC_A3_126, STRINGS[0] + item.getClass().getSimpleName() + STRINGS[1]);
				f++;
			}
		}
		rl.finish();
	}
}
