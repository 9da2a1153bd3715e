package com.sonyericsson.cs.ma.fc.domain.store;

import java.util.List;

/**
 * Represents a store.
 * 
 */
public interface Store {
	/**
	 * Check if the store is ready to be read.
	 * 
	 * @return true if the store is ready to read, false otherwise.
	 */
	public boolean isReady();

	/**
	 * Loads the contents of the store.
	 * 
	 * @throws StoreException If the store cannot be reloaded.
	 */
	public void reload()
			throws StoreException;

	/**
	 * Get all entries in store.
	 * 
	 * @return Collection of entries.
	 * @throws Exception If the store cannot be read.
	 */
	public List<StoreEntry> getEntries()
			throws Exception;

	/**
	 * Add an entry.
	 * 
	 * @param entry The entry to add.
	 */
	public void add(StoreEntry entry);

	/**
	 * Saves the store.
	 */
	public void save();

	/**
	 * Check if any entry has been added and the store not saved.
	 * 
	 * @return true if dirty.
	 */
	public boolean isDirty();
}
