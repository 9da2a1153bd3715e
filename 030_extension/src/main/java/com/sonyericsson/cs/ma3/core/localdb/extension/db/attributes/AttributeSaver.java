/*
 * Inserts a snapshot's plain attributes, then its file synchs, as rows under one record id. All
 * inserts and the final getLastId call run in one block synchronized on getLock(). Plain rows
 * carry key, type marker sqls[1], value text and a null synch id. File rows carry key, marker
 * sqls[0], a null value and an id from FileSynchIdResolver. The class also holds the public static
 * depth counter that AttributeDeleter increments and AttributeLoader reads.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.attributes;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile.FileSynchIdResolver;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncSnapshot;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Handles saving of attributes.
 *
 */
public class AttributeSaver extends BaseDbAccess {

    /**
     * Index 2 is the insert statement, and indexes 1 and 0 are the type markers for plain and file
     * rows.
     */
    private static final String[] sqls = { decode(""), decode(""),
            decode("") };

    // Shared counter; when non-zero the database access methods take their alternate paths.
    public static int depth;

    /**
     * Saves the attributes of the snapshot under the given 
     * identifier. 
     * 
     * @param kyloId identifier the attributes are stored under
     * @param snapshot sync snapshot saved to the database
     * @return the value of {@link #getLastId()} after the inserts
     * @throws SQLException if an error occurs on database 
     * level
     */
    public long saveAttributes(long kyloId, SyncSnapshot snapshot) throws SQLException {
        PreparedStatement statement = null;
        int lastId;
        try {
            // Holding the lock across the inserts and getLastId keeps other holders of the same
            // lock from inserting in between.
            synchronized (getLock()) {
                if (snapshot.getAttributes() != null) {
                    for (String akey : snapshot.getAttributes().keySet()) {
                        DataConfigurationAttribute attribute = snapshot.getAttributes().get(akey);
                        // Each row gets a freshly prepared statement after the previous one is
                        // closed, and the finally block closes the last one.
                        DbUtils.closeStatement(statement);
                        statement = getConnection().prepareStatement(sqls[2]);
                        statement.setLong(1, kyloId);
                        statement.setString(2, akey);
                        // Every plain attribute gets the same marker whatever its class.
                        // String.valueOf turns a null value into the text "null".
                        statement.setString(3, sqls[1]);
                        statement.setString(4, String.valueOf(attribute.getAttributeValue()));
                        // The synch-id column is left null for plain attributes.
                        statement.setNull(5, Types.NULL);
                        statement.execute();
                    }
                }

                if (snapshot.getFileSynchs() != null) {
                    Iterator<Map.Entry<String, DataFileSynch>> iterator = snapshot.getFileSynchs().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DataFileSynch> entry = iterator.next();
                        DataFileSynch synch = entry.getValue();
                        // The stored synch id is resolved from the file id, version id and
                        // last-updated value.
                        long synchId = new FileSynchIdResolver().resolveId(synch.aFileId, synch.aFileVersionId,
                                synch.aFileLastUpdated);
                        DbUtils.closeStatement(statement);
                        statement = getConnection().prepareStatement(sqls[2]);
                        statement.setLong(1, kyloId);
                        statement.setString(2, entry.getKey());
                        statement.setString(3, sqls[0]);
                        statement.setNull(4, Types.NULL);
                        statement.setLong(5, synchId);
                        statement.execute();
                    }
                }
                // This still runs when both maps are null or empty and no insert happened.
                lastId = getLastId();
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
        // The int result is widened to long on return.
        return lastId;
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Applying the same repeating XOR key twice gives back the input. The result is interned.
        return new String(chars).intern();
    }

}
