package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import java.util.Hashtable;

/**
 * A <code>Catalog</code> stores {@link ResponseParser}s in
 * {@link Hashtable}s (hereby <code>entry</code>s).
 * Each <code>entry</code> can be fetched with a corresponding name. There is also a
 * default set of parsers that is loaded according to a certain implementation.
 *
 * There might be multiple sets present at any time.
 */
public interface Catalog {

    /**
     * Resets the list of entry names to the default entry
     * and selects the default entry as current.
     */
    void reset();

    /**
     * Set which entry is to be used.
     *
     * @param entryName the entry that is to be set as current.
     */
    void setCurrent(String entryName);

    /**
     * Loads a set of default entries saved in the catalog.
     */
    void loadDefaults();

    /**
     * Checks if a name is the name of this catalog.
     *
     * @param entryName name to check
     * @return true if the name matches
     */
    boolean isDefault(String entryName);

    /**
     * Checks if an entry is available.
     *
     * @param entryName name of the entry to check
     * @return true if entry is available
     */
    boolean hasEntry(String entryName);

    /**
     * Adds a name to the list of allowed entry names.
     *
     * @param name added to the list.
     * @return true if the name was added.
     */
    boolean addName(final String name);

    /**
     * Adds a new entry to the list.
     *
     * @param entryName the name of the entry.
     * @param entry the actual set of entries (Hashtable).
     * @return true if entry was added.
     */
    boolean addEntry(final String entryName, final Hashtable<String, ? extends ResponseParser> entry);

    /**
     * Removes an entry from the list if present.
     * Will not do anything if entry does not exist.
     *
     * @param entryName the name of the entry.
     */
    void removeEntry(String entryName);

    /**
     * Returns a specific entry from the list.
     * Will be null if entry is not present.
     *
     * @param entryName name of entry to be returned
     * @return the entry with <code>entryName</code>
     */
    Hashtable<String, ? extends ResponseParser> getEntries(String entryName);

    /**
     * Gets the entry that is to be used.
     *
     * @return this set of parsers in this CatalogEntry.
     */
    Hashtable<String, ? extends ResponseParser> getCurrentEntries();

    /**
     * List the names of the entries.
     *
     * @return the names that can be used as key for entries.
     */
    String[] getNames();

    /**
     * Gets the name of the entry that is to be used.
     *
     * @return the name of the selected entry.
     */
    String getCurrent();
}
