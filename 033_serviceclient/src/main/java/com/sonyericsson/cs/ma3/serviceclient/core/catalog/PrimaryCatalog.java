/*
 * Keeps named tables of response parsers plus a current selection, tracked by a name list and a
 * map from entry name to table. The constructor calls reset, which lists the default entry name
 * and selects it, then loadDefaults, which files five parsers under that name, so
 * getCurrentEntries yields the defaults at once. addEntry grows list and map, addName only the
 * list, removeEntry shrinks both.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.base.PrimaryParser;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalog used to store general parser entries.
 */
public class PrimaryCatalog extends Constants implements Catalog {
    /**
     * Hashtable rejects null keys and values, so a null entry name or table passed to the methods
     * below throws NullPointerException.
     */
    private final Hashtable<String, Hashtable<String, ? extends ResponseParser>> entries = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();
    private Vector<String> names;
    /**
     * setCurrent does not check this against the map, so it may name a missing entry.
     */
    private String currentName;

    // keys[0] is the name of this catalog, keys[1] the name of its default entry.
    private static final String[] keys;
    static {
        String[] s = new String[2];
        s[0] = decode("");
        s[1] = decode("");
        keys = s;
    }

    /**
     * Constructor.
     */
    public PrimaryCatalog() {
        // reset must come first because it creates the names list; loadDefaults only writes the
        // map.
        reset();
        loadDefaults();
    }

    /**
     * @return The name under which this Catalog is registered.
     */
    public static String getDefaultName() {
        return keys[0];
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Masks cycle by index modulo 5, so the character at index 3 is XORed with 118.
            switch (i % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean addName(final String name) {
        if (names.indexOf(name) == -1) {
            names.add(name);
            return true;
        }
        return false;
    }

    @Override
    public boolean addEntry(final String name, final Hashtable<String, ? extends ResponseParser> entryTable) {
        // A name already listed, including the default or one added through addName, returns false
        // and keeps the old table; the name is appended before put, so a null table stays listed
        // when put throws.
        if (names.indexOf(name) == -1) {
            names.add(name);
            entries.put(name, entryTable);
            return true;
        }
        return false;
    }

    @Override
    public void loadDefaults() {
        Hashtable<String, ResponseParser> defaultTable = new Hashtable<String, ResponseParser>();

        PrimaryParser parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.ContainsTextParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.TrimmedTextParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.BetweenMarkersParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.KeyValueParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.primary.impl.FirstNumberParser();
        defaultTable.put(parser.getName(), parser);

        // Writes only the map, relying on reset to have listed the same name; a repeat call
        // replaces the default table with fresh parsers, and parsers with equal getName values
        // overwrite one another.
        entries.put(keys[1], defaultTable);
    }

    @Override
    public String getCurrent() {
        return currentName;
    }

    @Override
    public String[] getNames() {
        String[] nameArray = new String[names.size()];
        for (int i = 0; i < nameArray.length; i++) {
            nameArray[i] = names.get(i);
        }
        return nameArray;
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getCurrentEntries() {
        // Yields null when no table sits under currentName, for instance after removeEntry deleted
        // the current entry, which leaves currentName unchanged.
        return entries.get(currentName);
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getEntries(final String name) {
        return entries.get(name);
    }

    @Override
    public void reset() {
        // Drops every added name but not the map, so entries added earlier still answer hasEntry
        // and getEntries.
        names = new Vector<String>();
        names.add(keys[1]);
        currentName = keys[1];
    }

    @Override
    public void removeEntry(final String name) {
        if (names.indexOf(name) != -1) {
            entries.remove(name);
            names.remove(name);
        }
    }

    @Override
    public void setCurrent(final String name) {
        currentName = name;
    }

    @Override
    public boolean isDefault(final String name) {
        return keys[0].equals(name);
    }

    @Override
    public boolean hasEntry(final String name) {
        // Consults the map, not the list, so a name added only through addName reports false.
        return entries.containsKey(name);
    }

}
