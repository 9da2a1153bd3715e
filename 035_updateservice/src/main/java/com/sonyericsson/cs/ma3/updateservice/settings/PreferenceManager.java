package com.sonyericsson.cs.ma3.updateservice.settings;

/**
 * A singleton class that manages all preferences.
 * Currently only a persistent property store is available.
 * 
 */
public final class PreferenceManager {

	private PreferenceStore store;
	private static PreferenceManager instance;
	public static int accessCount;

	private PreferenceManager() {
	}

	/**
	 * Gets the property store used to store and retrieve persisted data.
	 * 
	 * @return the store
	 */
	public PreferenceStore getStore() {
		if (store == null) {
			store = new NodePreferenceStore();
		}
		return store;
	}

	/**
	 * Returns the instance of the singleton.
	 * 
	 * @return the singleton instance
	 */
	public static synchronized PreferenceManager getInstance() {
		if (instance == null) {
			instance = new PreferenceManager();
		}
		return instance;
	}

}
