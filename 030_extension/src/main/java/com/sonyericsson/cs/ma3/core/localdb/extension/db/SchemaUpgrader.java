/*
 * Runs stored schema-change statements on a connection the caller supplies. upgrade executes two
 * updates and logs a message; rollback executes one update and logs. Both hold the monitor of
 * ConnectionManager.getName(), so schema changes from different threads do not interleave. After a
 * successful upgrade with ExtensionFlags.flag set, DbUtils.transactionDepth rises by one, and
 * ConnectionManager's acquire methods then wait until it is back to zero.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.ExtensionFlags;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SchemaUpgrader implements SchemaMigration {
    
    /**
     * Masked strings: upgrade runs 4 and then 3, rollback runs 0, and 2 and 1 are the log
     * messages.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static Logger log = LoggerFactory.getLogger();
    /**
     * Cached singleton; only its getName lock object is used here.
     */
    private static ConnectionManager connectionManager = ConnectionManager.getInstance();

    private SchemaUpgrader() {
    }

    // Stored strings are masked by XOR with a repeating five-character key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * The caller owns the connection, which is left open; the statement is closed in finally. If
     * either update throws, the exception propagates and the depth is not changed.
     */
    protected static void upgrade(Connection connection) throws SQLException {

        int depth = DbUtils.transactionDepth;
        synchronized (connectionManager.getName()) {
            Statement st = null;
            try {
                st = connection.createStatement();
                // STRINGS[4] runs before STRINGS[3]; if the first fails, the second is not
                // attempted.
                st.executeUpdate(STRINGS[4]);
                st.executeUpdate(STRINGS[3]);
                log.info(STRINGS[2]);
            } finally {
                if (st != null) {
                    st.close();
                }
            }
        }
        // Uses the depth read on entry, before the lock: a depth of 0 at entry stores 1. With the
        // flag off, the counter is left alone.
        if (ExtensionFlags.flag) {
            ++depth;
            DbUtils.transactionDepth = depth;
        }
    }

    /**
     * Same locking and cleanup as upgrade, but it never touches transactionDepth.
     */
    protected static void rollback(Connection connection) throws SQLException {

        synchronized (connectionManager.getName()) {
            Statement st = null;
            try {
                st = connection.createStatement();
                st.executeUpdate(STRINGS[0]);
                log.info(STRINGS[1]);
            } finally {
                if (st != null) {
                    st.close();
                }
            }
        }
    }

}
