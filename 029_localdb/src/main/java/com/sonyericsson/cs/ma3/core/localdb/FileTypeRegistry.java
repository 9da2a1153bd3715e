/*
 * Keeps three tag-to-name registries for file formats, security options and file types in the
 * local database, telling them apart by a kind number of 1, 2 or 3. The load methods each create a
 * new Hashtable and fill it through loadInto. The save methods walk a data array and write every
 * tag and name pair through saveEntry. clearAll runs a single statement. Writes take the lock from
 * LocalDbBase. The SQL text and the log text both come from the queries array, which is filled
 * once when the class loads.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileFormat;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Persistence of the file format, security option and file type registries.
 */
public class FileTypeRegistry extends LocalDbBase {
    private static Logger log;
    public static final int KIND_NONE = -1;
    public static final int KIND_FORMAT = 1;
    public static final int KIND_SECURITY = 2;
    public static final int KIND_FILE_TYPE = 3;
    /**
     * Holds both SQL text and log message fragments at fixed indexes: 12 is the load prefix, 7 the
     * insert, 9 the clear, and the rest are pieces of log messages.
     */
    private static final String[] queries;

    static {
        // Every index from 0 to 12 is read by some method below, so the size and the order of
        // assignment must match those indexes.
        String[] strings = new String[13];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        queries = strings;
        log = LoggerFactory.getLogger();
    }

    /**
     * Loads the file format registry.
     */
    public static Hashtable<String, String> loadFormats() throws SQLException {
        Hashtable<String, String> types = new Hashtable<String, String>();
        // The literal 1 has the same value as KIND_FORMAT; loadSecurityOptions and loadFileTypes
        // pass 2 and 3 in the same way.
        loadInto(types, 1);
        return types;
    }

    /**
     * Loads the security option registry.
     */
    public static Hashtable<String, String> loadSecurityOptions() throws SQLException {
        Hashtable<String, String> types = new Hashtable<String, String>();
        loadInto(types, 2);
        return types;
    }

    /**
     * Loads the file type registry.
     */
    public static Hashtable<String, String> loadFileTypes() throws SQLException {
        Hashtable<String, String> types = new Hashtable<String, String>();
        loadInto(types, 3);
        return types;
    }

    /**
     * A helper method loads a registry specified by the kind given in the parameter.
     */
    public static void loadInto(Hashtable<String, String> types, int kind) throws SQLException {
        // The kind is added to the SQL as text rather than bound as a parameter; for example, kind
        // 3 yields the text of queries[12] followed directly by "3".
        String query = new StringBuilder(queries[12]).append(kind).toString();
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            // Unlike saveEntry and clearAll, this read does not take LocalDbBase.getLock().
            p = LocalDbBase.getConnection().prepareStatement(query);
            rs = p.executeQuery();
            while (rs.next()) {
                // Rows are added to the caller's map on top of any entries it already holds, and a
                // repeated tag overwrites the earlier name. Hashtable throws NullPointerException
                // if a column value is null.
                types.put(rs.getString(1), rs.getString(2));
            }
        }
        finally {
            DbUtils.closeStatement(p);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Updates the format registry against the data object.
     */
    public static void saveFormats(DataFileFormat[] formats) throws SQLException {
        // The message is queries[0], then the count, then queries[4]; an empty array logs a count
        // of 0 and saves nothing.
        log.info(new StringBuilder(queries[0]).append(formats.length).append(queries[4]).toString());
        int i = 0;
        while (i < formats.length) {
            // Each entry is written by its own saveEntry call, so an SQLException stops the loop
            // and the remaining formats are not written.
            FileTypeRegistry.saveEntry(1, formats[i].aTag, formats[i].aName);
            ++i;
        }
        log.info(queries[3]);
    }

    /**
     * Updates the security option registry against the data object.
     */
    public static void saveSecurityOptions(DataFileSecurityOption[] secs) throws SQLException {
        log.info(new StringBuilder(queries[0]).append(secs.length).append(queries[1]).toString());
        int i = 0;
        while (i < secs.length) {
            FileTypeRegistry.saveEntry(2, secs[i].aTag, secs[i].aName);
            ++i;
        }
        log.info(queries[2]);
    }

    /**
     * Updates the file type registry against the data object.
     */
    public static void saveFileTypes(DataFileType[] types) throws SQLException {
        log.info(new StringBuilder(queries[0]).append(types.length).append(queries[11]).toString());
        int i = 0;
        while (i < types.length) {
            FileTypeRegistry.saveEntry(3, types[i].aTag, types[i].aName);
            ++i;
        }
        log.info(queries[10]);
    }

    /**
     * Saves an entry in either of the registries.
     * 
     * @param kind
     *            the kind, 1, 2 or 3, of the entry to be saved.
     * @param tag
     *            the key to be saved into the registry
     * @param name
     *            the value to be saved into the registry
     */
    public static void saveEntry(int kind, String tag, String name) throws SQLException {
        PreparedStatement p = null;
        String query = queries[7];
        try {
            // StringBuilder renders a null tag or name as "null", so logging never fails on null
            // input.
            log.debug(new StringBuilder(queries[8]).append(tag).append(queries[6]).append(kind).append(queries[5]).append(name).toString());
            Object lock = LocalDbBase.getLock();
            // The statement is prepared and executed under the shared lock; the statement is then
            // closed in finally even if execute throws.
            synchronized (lock) {
                p = LocalDbBase.getConnection().prepareStatement(query);
                p.setInt(1, kind);
                p.setString(2, tag);
                p.setString(3, name);
                p.execute();
            }
        }
        finally {
            DbUtils.closeStatement(p);
        }
    }

    /**
     * Runs queries[9] under the shared lock with no parameters, and closes the statement
     * afterwards whether or not the statement fails.
     */
    public static void clearAll() throws SQLException {
        PreparedStatement p = null;
        String query = queries[9];
        try {
            Object lock = LocalDbBase.getLock();
            synchronized (lock) {
                p = LocalDbBase.getConnection().prepareStatement(query);
                p.execute();
            }
        }
        finally {
            DbUtils.closeStatement(p);
        }
    }

    // restores a masked string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so key
            // 120. Because XOR undoes itself, applying the same key a second time gives back the
            // input.
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
