/*
 * Keeps named tables of ResponseParser values in a Hashtable, alongside a Vector of names in the
 * order they were added and a current name. Which names are listed and which have a table can
 * differ: addName lists a name without a table, and reset clears the list but leaves the tables in
 * place.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalog of the lookup tables a script adds at run time (see {@link CatalogRegistry#addEntry}); its default entry is empty.
 */
public class LookupException implements Catalog {

    /** The name of this catalog and of its default entry, hidden like the other catalog names. */
    private static final String NAME = "";

    private static final String DEFAULT_ENTRY = "";

    /**
     * Name to table, kept apart from the names list, so hasEntry and getEntries look only here.
     */
    private final Hashtable<String, Hashtable<String, ? extends ResponseParser>> entries = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();

    private Vector<String> names;

    private String currentName;

    public LookupException() {
        // The order matters: reset first lists the default name and makes it current, then
        // loadDefaults gives it an empty table.
        reset();
        loadDefaults();
    }

    public static String getDefaultName() {
        return NAME;
    }

    @Override
    public void reset() {
        // Only the list is replaced; tables added earlier stay reachable through hasEntry and
        // getEntries while getNames no longer shows them.
        names = new Vector<String>();
        names.add(DEFAULT_ENTRY);
        currentName = DEFAULT_ENTRY;
    }

    @Override
    public void loadDefaults() {
        entries.put(DEFAULT_ENTRY, new Hashtable<String, ResponseParser>());
    }

    @Override
    public void setCurrent(String name) {
        currentName = name;
    }

    @Override
    public String getCurrent() {
        return currentName;
    }

    @Override
    public boolean isDefault(String name) {
        return NAME.equals(name);
    }

    @Override
    public boolean hasEntry(String name) {
        return entries.containsKey(name);
    }

    @Override
    public boolean addName(String name) {
        // Lists the name without a table, so getEntries for it returns null until a table is
        // stored.
        if (names.indexOf(name) == -1) {
            names.add(name);
            return true;
        }
        return false;
    }

    @Override
    public boolean addEntry(String name, Hashtable<String, ? extends ResponseParser> entry) {
        // The duplicate check is on the names list, so after addName("a"), a call to addEntry("a",
        // t) returns false and stores nothing.
        if (names.indexOf(name) == -1) {
            names.add(name);
            entries.put(name, entry);
            return true;
        }
        return false;
    }

    @Override
    public void removeEntry(String name) {
        // A table under a name that is no longer listed, for example after reset, is not removed
        // here.
        if (names.indexOf(name) != -1) {
            entries.remove(name);
            names.remove(name);
        }
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getEntries(String name) {
        return entries.get(name);
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getCurrentEntries() {
        // Returns null when the current name has no table, because setCurrent accepts any name.
        return entries.get(currentName);
    }

    @Override
    public String[] getNames() {
        // Returns a copy of the list in the order names were added.
        return names.toArray(new String[names.size()]);
    }
}
