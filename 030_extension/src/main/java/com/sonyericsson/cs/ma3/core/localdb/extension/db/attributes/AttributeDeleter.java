/*
 * Deletes a record's attribute rows by running a fixed SQL text with the record id appended to it.
 * The statement is closed in a finally block. After a successful run, the shared
 * AttributeSaver.depth counter is incremented, but only while ExtensionFlags.flag is set.
 * AttributeLoader reads that counter to choose its branches.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.ExtensionFlags;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 
 * Handles deletion of attribute records.
 * 
 *
 */
public class AttributeDeleter extends BaseDbAccess {

    private static final String sql = decode("");

    /**
     * Runs the deletion statement for the given record 
     * identifier. 
     *  
     * @param kyloId the record identifier 
     * @throws SQLException if an error occurs
     * @see #getConnection()
     */
    public void deleteAttributes(long kyloId) throws SQLException {
        int depth = AttributeSaver.depth;
        PreparedStatement statement = null;
        Statement statement2 = null;
        ResultSet lrs = null;
        try {
            // The id is concatenated as decimal text rather than bound as a parameter, so id 42
            // makes the statement end in "42".
            statement = getConnection().prepareStatement(sql + kyloId);
            statement.execute();
        } finally {
            // The statement is closed even when prepare or execute throws.
            DbUtils.closeStatement(statement);
            DbUtils.closeStatement(statement2);
            DbUtils.closeResultSet(lrs);
        }
        // This is reached only after execute succeeds. The stored value is the depth read at entry
        // plus one.
        if (ExtensionFlags.flag) {
            depth++;
            AttributeSaver.depth = depth;
        }
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // XOR is its own inverse, so applying the same five-value repeating key restores each
        // char. The result is interned so equal constants share one instance.
        return new String(chars).intern();
    }

}
