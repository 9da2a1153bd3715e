package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.core.localdb.IconStorage;
import com.sonyericsson.cs.ma3.core.localdb.IconSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.download.FileDownloadManager;
import com.sonyericsson.cs.ma3.serviceclient.core.download.ScriptFileIncompleteException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.generic.progress.ProgressListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents helper functionality for downloading icons.
 */
class IconSynchHelper {
	/** Logger **/
	private static Logger log = LoggerFactory.getLogger();
	/** Strings, stored XOR-encoded **/
	private static final String[] STRINGS = { decode(""), decode("") };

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
				key = 113;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param items list of requests we have collected (including GetIcon requests)
	 * @param fromIndex from where in items we start downloading icons
	 * @param toIndex where we end the run to download icons
	 * @param listener progress listener
	 * @throws ScriptSyncFailedException sync failed
	 * @throws SQLException on local DB errors
	 * @throws ScriptFileIncompleteException sync failed due to a file failing
	 */
	static void downloadIcons(ServiceCallOperation[] items, int fromIndex, int toIndex,
			ProgressListener listener)
			throws ScriptSyncFailedException, SQLException, ScriptFileIncompleteException {
		FileDownloadManager fd = FileDownloadManager.getInstance();

		for (int f = fromIndex; f < toIndex; f++) {
			if (items[f] instanceof GetIcon) {
				GetIcon icon = (GetIcon) items[f];
				DataIcon iconData = icon.getIcon();

				if (iconData != null) {
					log.debug(STRINGS[1] + iconData.aIconName);
					if (!IconStorage.exists(iconData.aIconId, iconData.aIconLastUpdated)) {
						String destFilename = com.sonyericsson.cs.ma3.common.data.serviceclient.BlobNames
								.forIcon(iconData.aIconId, iconData.aIconLastUpdated);
						try {
							fd.saveFile(destFilename, iconData.aIconFile);
						} catch (IOException e) {
							throw new ScriptFileIncompleteException(STRINGS[0] + e.getMessage(),
									destFilename);
						}

						IconStorage.saveIcon(iconData);
					}
				}
			}
		}
	}

	/**
	 * @param updatedScripts list of scripts that need sync
	 * @return list of GetIcon requests for the icons needed by scripts to be synched
	 */
	static ArrayList<GetIcon> collectIcons(Hashtable<Long, IconSynchResult> updatedScripts) {
		ArrayList<GetIcon> list = new ArrayList<GetIcon>();

		Enumeration keys = updatedScripts.keys();

		while (keys.hasMoreElements()) {
			IconSynchResult dst = updatedScripts.get((Long) keys.nextElement());

			DataIconSynchSecure[] secures = dst.getSecures();

			for (DataIconSynchSecure secure : secures) {
				list.add(new GetIcon(secure.aIconId, secure.aIconLastUpdated, secure.aSecurePass));
			}
		}

		return list;
	}

}
