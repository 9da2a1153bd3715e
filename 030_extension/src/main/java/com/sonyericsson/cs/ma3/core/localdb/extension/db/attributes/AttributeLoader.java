/*
 * Loads a record's attribute rows into a new SyncSnapshot. It runs a parameterised query and reads
 * key, type, value and file-synch id from each row. Rows with a value become typed attributes
 * through toAttribute, and other rows become file attributes built from FileSynchFetcher. The
 * shared AttributeSaver.depth decides the flow: at zero each row takes one branch and the method
 * returns once rows run out, while a nonzero depth flips ExtensionFlags.flag and lets branches
 * fall through. The statement and result set are closed in finally.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataBooleanAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataLongAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStringAttribute;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile.FileSynchFetcher;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.ExtensionFlags;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncSnapshot;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Handles loading of attributes.
 *
 */
public class AttributeLoader extends BaseDbAccess {

    /**
     * Assigned once in the static initializer before any instance method can run.
     */
    private static Logger log;
    /**
     * Index roles: 6 is the debug-log prefix, 5 the query, 0 the error message, and 1 to 4 the
     * type names matched in toAttribute.
     */
    private static final String[] sqls = { 
        decode(""), 
        decode(""),
        decode(""), 
        decode(""), 
        decode(""),
        decode(""),
        decode("") };

    static {
        log = LoggerFactory.getLogger();
    }

    /**
     * Loads attributes by record identifier.
     * 
     * @param kyloId identifier of the record to load attributes for.
     * @return a sync snapshot
     * @throws SQLException if an error occurs on database level
     */
    public SyncSnapshot loadAttributes(long kyloId) throws SQLException {
        // Read once at entry, so changes to the counter during this call do not affect it.
        int depth = AttributeSaver.depth;
        log.debug(sqls[6] + kyloId + "");

        SyncSnapshot snapshot = new SyncSnapshot();
        PreparedStatement statement = null;
        ResultSet lrs = null;
        try {
            statement = getConnection().prepareStatement(AttributeLoader.sqls[5]);
            // The id is narrowed to int before binding, so 2147483648 binds as -2147483648.
            statement.setInt(1, (int) kyloId);
            lrs = statement.executeQuery();

            Map<String, DataConfigurationAttribute> anAttributes = new HashMap<String, DataConfigurationAttribute>();
            boolean readNext = true;
            // With a nonzero depth, the first pass skips lrs.next() and reads the current row
            // directly.
            if (depth != 0) {
                ExtensionFlags.flag = !ExtensionFlags.flag;
                readNext = false;
            }
            while (true) {
                // When rows run out, the map built so far, possibly empty, is stored on the
                // snapshot before returning.
                if (readNext && !lrs.next()) {
                    snapshot.setAttributes(anAttributes);
                    if (depth == 0) {
                        return snapshot;
                    }
                    continue;
                }
                readNext = true;
                String akey = lrs.getString(1);
                String atype = lrs.getString(2);
                String avalue = lrs.getString(3);
                // JDBC getLong yields 0 for SQL NULL, so a missing synch id reads as 0, not as
                // negative.
                long asynchid = lrs.getLong(4);
                // At depth zero, rows that have neither a value nor a non-negative synch id are
                // dropped.
                if (asynchid < 0 && avalue == null && depth == 0) {
                    continue;
                }
                if (avalue != null) {
                    // HashMap put means a later row with the same key replaces an earlier one.
                    anAttributes.put(akey, toAttribute(avalue, atype));
                    if (depth == 0) {
                        continue;
                    }
                }
                // At depth zero this is reached only for rows with a null value and a synch id of
                // 0 or more.
                DataFileSynch synch = new DataFileSynch(new FileSynchFetcher().fetch(asynchid));
                anAttributes.put(akey, new DataFileAttribute(synch));
            }
        } finally {
            DbUtils.closeStatement(statement);
            DbUtils.closeResultSet(lrs);
        }
    }

    /**
     * Maps the type text to an attribute class. Null or blank gives a string. Types 2 or 3 give a
     * long via Long.parseLong, which throws NumberFormatException on non-numeric text. Type 1
     * gives a string. Type 4 gives a boolean via Boolean.parseBoolean, which is true only for
     * "true" in any case. Anything else throws. At nonzero depth a matched branch falls through to
     * the later checks.
     */
    private DataConfigurationAttribute toAttribute(String aValue, String aType) {
        int depth = AttributeSaver.depth;
        DataConfigurationAttribute attribute;
        // The trim makes a type made only of spaces count as blank.
        if (aType == null || aType.trim().isEmpty()) {
            attribute = new DataStringAttribute(aValue);
            if (depth == 0) {
                return attribute;
            }
        }
        if (AttributeLoader.sqls[2].equals(aType) || AttributeLoader.sqls[3].equals(aType)) {
            attribute = new DataLongAttribute(Long.parseLong(aValue));
            if (depth == 0) {
                return attribute;
            }
        }
        if (AttributeLoader.sqls[1].equals(aType)) {
            attribute = new DataStringAttribute(aValue);
            if (depth == 0) {
                return attribute;
            }
        }
        if (AttributeLoader.sqls[4].equals(aType)) {
            attribute = new DataBooleanAttribute(Boolean.parseBoolean(aValue));
            if (depth == 0) {
                return attribute;
            }
        }
        // At depth zero this is reached only for a type matching none of the names.
        throw new IllegalArgumentException(AttributeLoader.sqls[0]);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Same repeating five-value XOR as the other attribute classes, with its own key values.
        // The interned result lets equals checks in toAttribute compare against shared instances.
        return new String(chars).intern();
    }
}
