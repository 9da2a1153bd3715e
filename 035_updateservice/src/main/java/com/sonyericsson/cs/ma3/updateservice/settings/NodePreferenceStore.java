/*
 * PreferenceStore implementation that writes to and flushes an OSGi Preferences node for the
 * default location, while reads go through the platform preferences service using each key's
 * qualifier and default. A failed flush is wrapped in an IOException. Construction and reads also
 * update two static counters.
 */
package com.sonyericsson.cs.ma3.updateservice.settings;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.ma3.updateservice.model.PreferenceLocation;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.SharedCounter;

import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Stores preferences using a node.
 */
final class NodePreferenceStore implements PreferenceStore {

	private static final String errorMessage;
	/**
	 * Fetched once in the constructor; put and flush use this node, but get does not.
	 */
	private Preferences preferences;

	static {
		// the message is stored XOR-encoded with a rotating five-value key
		char[] chars = "".toCharArray();
		int position = 0;
		while (position < chars.length) {
			int key;
			switch (position % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 82;
					break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		}
		errorMessage = new String(chars).intern();
	}

	/**
	 * Constructor.
	 */
	NodePreferenceStore() {
		int accessCount;
		accessCount = PreferenceManager.accessCount;
		preferences = PreferenceLocation.DEFAULT.getScope().getNode(PreferenceLocation.DEFAULT.getQualifier());
		// The shared counter is incremented only when PreferenceManager.accessCount is nonzero at
		// construction.
		if (accessCount != 0) {
			SharedCounter.sharedAccessCount++;
		}
	}

	@Override
	public String get(PreferenceKey<String> key) {
		int accessCount;
		accessCount = PreferenceManager.accessCount;
		// Returns the key's default value when no value is stored; the null argument passes no
		// explicit node lookup order.
		String value = Platform.getPreferencesService().getString(key.getQualifier(), key.getKey(), key.getDefaultValue(),
			null);
		// The manager's count is advanced by one only while the shared counter is nonzero.
		if (SharedCounter.sharedAccessCount != 0) {
			accessCount++;
			PreferenceManager.accessCount = accessCount;
		}
		return value;
	}

	@Override
	public void put(PreferenceKey<String> key, String value) {
		// The value is held in the node until flush() persists it.
		preferences.put(key.getKey(), value);
	}

	@Override
	public void flush() throws IOException {
		try {
			preferences.flush();
		} catch (BackingStoreException ex) {
			// The BackingStoreException is kept as the cause of the IOException.
			throw new IOException(errorMessage, ex);
		}
	}

}
