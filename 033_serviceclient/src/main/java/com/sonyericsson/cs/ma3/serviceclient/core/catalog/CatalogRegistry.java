package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import java.util.Hashtable;

/**
 * <code>CatalogRegistry</code> contains 6 different {@link Catalog}s (see
 * {@link LookupException}, {@link CommandCatalog}, {@link SecondaryCatalog},
 * {@link ConfigFlags}, {@link TertiaryCatalog}, {@link PrimaryCatalog}),
 * each of which stores {@link ResponseParser}s.
 *
 * All parsers in each Catalog are indexed by a {@link Hashtable} of
 * {@link ResponseParser}s and the Catalogs are indexed by their names in the
 * <code>CatalogRegistry</code> to make them easy to reference/store.
 */
public class CatalogRegistry {

    private Hashtable<String, Catalog> catalogs = new Hashtable<String, Catalog>();

    /**
     * Constructor.
     *
     * Creates a <code>CatalogRegistry</code> with a {@link LookupException},
     * {@link CommandCatalog}, {@link SecondaryCatalog},
     * {@link ConfigFlags}, {@link TertiaryCatalog} and
     * {@link PrimaryCatalog}.
     */
    public CatalogRegistry() {
        catalogs.put(LookupException.getDefaultName(), new LookupException());
        catalogs.put(CommandCatalog.getDefaultName(), new CommandCatalog());
        catalogs.put(SecondaryCatalog.getDefaultName(), new SecondaryCatalog());
        catalogs.put(ConfigFlags.getDefaultName(), new ConfigFlags());
        catalogs.put(TertiaryCatalog.getDefaultName(), new TertiaryCatalog());
        catalogs.put(PrimaryCatalog.getDefaultName(), new PrimaryCatalog());
    }

    /**
     * Select which Catalog Entry is currently active for a given Catalog.
     *
     * @param catalogName The name of the Catalog
     * @param entryName The name of the Catalog Entry to select
     * @return true if the entry was found and was not already selected
     */
    public boolean selectCatalog(final String catalogName, final String entryName) {
        Catalog catalog = catalogs.get(catalogName);
        if (!catalog.getCurrent().equals(entryName) && catalog.hasEntry(entryName)) {
            catalog.setCurrent(entryName);
            return true;
        }
        return false;
    }

    /**
     * Gives the current entries in all Catalogs in the registry.
     *
     * @return All current entries in the registry
     */
    public Hashtable<String, Hashtable<String, ? extends ResponseParser>> getAllEntries() {
        Hashtable<String, Hashtable<String, ? extends ResponseParser>> all = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();
        all.put(LookupException.getDefaultName(), getCurrentEntries(LookupException.getDefaultName()));
        all.put(CommandCatalog.getDefaultName(), getCurrentEntries(CommandCatalog.getDefaultName()));
        all.put(SecondaryCatalog.getDefaultName(), getCurrentEntries(SecondaryCatalog.getDefaultName()));
        all.put(ConfigFlags.getDefaultName(), getCurrentEntries(ConfigFlags.getDefaultName()));
        all.put(TertiaryCatalog.getDefaultName(), getCurrentEntries(TertiaryCatalog.getDefaultName()));
        all.put(PrimaryCatalog.getDefaultName(), getCurrentEntries(PrimaryCatalog.getDefaultName()));
        return all;
    }

    /**
     * Give the current entries in a given Catalog.
     *
     * @param catalogName Name of the Catalog to get the entries from
     * @return Hashtable of the entries or null if the Catalog was not found
     */
    public Hashtable<String, ? extends ResponseParser> getCurrentEntries(final String catalogName) {
        Hashtable<String, ? extends ResponseParser> entries = null;
        Catalog catalog = catalogs.get(catalogName);
        if (catalog != null) {
            entries = catalog.getCurrentEntries();
        }
        return entries;
    }

    /**
     * Get entry with name <code>entryName</code> from catalogue with name
     * <code>catalogName</code>.
     *
     * @param catalogName Name of catalogue
     * @param entryName Name of entry
     * @return Hashtable<String, ResponseParser> if catalogue and entry was found, otherwise null.
     */
    public Hashtable<String, ? extends ResponseParser> getEntry(final String catalogName, final String entryName) {
        Hashtable<String, ? extends ResponseParser> entry = null;
        Catalog catalog = catalogs.get(catalogName);
        if (catalog != null && catalog.hasEntry(entryName)) {
            entry = catalog.getEntries(entryName);
        }

        return entry;
    }

    /**
     * Add entry <code>entryName</code> to catalogue <code>catName</code>.
     *
     * @param catName Name of catalogue
     * @param entryName Name of entry
     * @param entry Entry that is to be added
     * @return boolean <code>true</code> if the catalogue exists, otherwise <code>false</code>.
     */
    public boolean addEntry(final String catName, final String entryName, final Hashtable<String, ResponseParser> entry) {
        if (catalogs.containsKey(catName)) {
            catalogs.get(catName).addEntry(entryName, entry);
        } else {
            return false;
        }
        return true;
    }
}
