/*
 * Saves and loads string properties keyed by a serie id in the local database. saveProperties
 * prepares one statement under the LocalDbBase lock and reuses it for every map entry. It skips
 * entries that fail as duplicate keys, and logs and rethrows any other failure. loadProperties
 * reads the rows for an id into a new HashMap without taking the lock. The SQL text, the log
 * fragments and the column name arrays are all built when the class loads, through toChars
 * followed by decode.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class PropertyStore extends LocalDbBase {
    private static Logger log;
    static final String[] keyColumns;
    static final String[] valueColumns;
    static final String[][] columnSets;
    private static final String[] queries;

    static {
        String[] strings = new String[5];
        strings[0] = decode(toChars(""));
        strings[1] = decode(toChars(""));
        strings[2] = decode(toChars(""));
        strings[3] = decode(toChars(""));
        strings[4] = decode(toChars(""));
        queries = strings;
        log = LoggerFactory.getLogger();
        String[] keys = new String[4];
        keys[0] = decode(toChars(""));
        keys[1] = decode(toChars(""));
        keys[2] = decode(toChars(""));
        keys[3] = decode(toChars(""));
        keyColumns = keys;
        String[] values = new String[4];
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        valueColumns = values;
        String[][] sets = new String[4][];
        sets[0] = new String[] { decode(toChars("")) };
        // sets[1] and sets[2] refer to the same array objects as keyColumns and valueColumns
        // rather than copies, so a change to one shows in the other.
        sets[1] = keyColumns;
        sets[2] = valueColumns;
        sets[3] = new String[] { decode(toChars("")) };
        columnSets = sets;
    }

    static void saveProperties(int serieId, Map<String, String> props) throws SQLException {
        PreparedStatement p = null;
        try {
            // The lock is held for the whole loop, so the entries of one call are written together
            // and are not interleaved with other locked writers.
            synchronized (LocalDbBase.getLock()) {
                p = LocalDbBase.getConnection().prepareStatement(queries[3]);
                p.setInt(1, serieId);
                // Parameter 1 is bound once and stays set across iterations; only parameters 2 and
                // 3 change per entry, and a null map value is passed to setString as is.
                Iterator<String> it = props.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = props.get(key);
                    p.setString(2, key);
                    p.setString(3, value);
                    try {
                        p.executeUpdate();
                    }
                    catch (SQLException sqle) {
                        // duplicate entries are logged and skipped
                        if (DbUtils.isDuplicateKey(sqle)) {
                            log.info(new StringBuilder(queries[2]).append(key).append("").append(value).append(queries[4]).append(serieId).toString());
                            // The statement stays open and keeps its serieId binding, so the loop
                            // continues with the next key.
                            continue;
                        }
                        log.error(ErrorCodes.EC_B4_026, new StringBuilder(queries[1]).append(serieId).toString(), sqle);
                        // Rethrowing ends the loop, so keys not yet visited are not written;
                        // finally still closes the statement.
                        throw sqle;
                    }
                }
            }
        }
        finally {
            DbUtils.closeStatement(p);
        }
    }

    static Map<String, String> loadProperties(int serieId) throws SQLException {
        PreparedStatement p = null;
        HashMap props = new HashMap();
        try {
            // An id with no rows gives an empty map, not null.
            p = LocalDbBase.getConnection().prepareStatement(queries[0]);
            p.setInt(1, serieId);
            ResultSet rs = p.executeQuery();
            while (rs.next()) {
                // If two rows share a key, the later row's value replaces the earlier one.
                props.put(rs.getString(1), rs.getString(2));
            }
        }
        finally {
            DbUtils.closeStatement(p);
        }
        return props;
    }

    // first step of restoring a masked string constant
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-character input gets this extra XOR with 0x24, which is 36. decode then XORs
        // position 0 with 100, so the overall key for such a character is 36 ^ 100 = 64.
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    // second step of restoring a masked string constant
    private static String decode(char[] chars) {
        // The chars array is changed in place; toChars always passes a new array from toCharArray,
        // so no caller's data is altered.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
