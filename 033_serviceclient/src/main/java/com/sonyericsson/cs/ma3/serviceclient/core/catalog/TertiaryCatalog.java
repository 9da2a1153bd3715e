/*
 * Manages named tables of response parsers and a current selection, pairing a name list used for
 * duplicate checks with a map from entry name to table. The constructor calls reset to list and
 * select the default entry name, then loadDefaults to store three parsers under it, so the
 * defaults are current right after construction. Like SecondaryCatalog, keys holds the default
 * entry at index 0 and the catalog name at index 1.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalog used to store general parser entries.
 */
public class TertiaryCatalog extends CatalogFlags implements Catalog {
    /**
     * Null entry names or tables make Hashtable throw NullPointerException in the methods below.
     */
    private final Hashtable<String, Hashtable<String, ? extends ResponseParser>> entries = new Hashtable<String, Hashtable<String, ? extends ResponseParser>>();
    private Vector<String> names;
    /**
     * setCurrent writes this without checking that a table exists for it.
     */
    private String currentName;

    // keys[0] is the name of the default entry, keys[1] the name of this catalog.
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
    public TertiaryCatalog() {
        // reset creates the names list, so it must run before anything reads or extends it;
        // loadDefaults writes only the map.
        reset();
        loadDefaults();
    }

    /**
     * @return The name under which this Catalog is registered.
     */
    public static String getDefaultName() {
        return keys[1];
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Index 5 wraps to case 0, so that character is XORed with 117.
            switch (i % 5) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 40;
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
        // A name already in the list, the default included, yields false and keeps the existing
        // table; the name is listed before put, so a null table leaves it listed when put throws.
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

        // Declared as the base parser type, since the three defaults are only used through getName
        // and storage in the table.
        ResponseParser parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.tertiary.impl.ByteCountParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.tertiary.impl.XorChecksumParser();
        defaultTable.put(parser.getName(), parser);

        parser = new com.sonyericsson.cs.ma3.serviceclient.core.response.parse.tertiary.impl.TextLengthParser();
        defaultTable.put(parser.getName(), parser);

        // Only the map changes; a second call replaces the default table, and parsers with equal
        // getName values collapse to the last.
        entries.put(keys[0], defaultTable);
    }

    @Override
    public String getCurrent() {
        return currentName;
    }

    @Override
    public String[] getNames() {
        // Copying means the caller's array is independent of the list.
        String[] nameArray = new String[names.size()];
        for (int i = 0; i < nameArray.length; i++) {
            nameArray[i] = names.get(i);
        }
        return nameArray;
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getCurrentEntries() {
        // Null when currentName names no table, for example once removeEntry has deleted it.
        return entries.get(currentName);
    }

    @Override
    public Hashtable<String, ? extends ResponseParser> getEntries(final String name) {
        return entries.get(name);
    }

    @Override
    public void reset() {
        // Clears added names while keeping every table in the map reachable by hasEntry and
        // getEntries.
        names = new Vector<String>();
        names.add(keys[0]);
        currentName = keys[0];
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
        // Compares against the catalog name held in keys[1].
        return keys[1].equals(name);
    }

    @Override
    public boolean hasEntry(final String name) {
        // Checks the map, so a name added only through addName reports false.
        return entries.containsKey(name);
    }

}
