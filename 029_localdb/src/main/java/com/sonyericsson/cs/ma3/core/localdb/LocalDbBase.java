package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the local database tables: the connection, the lock and the generated ids they use. The
 * database is the one the extension layer opens (ConnectionManager); connection, lock and id query
 * are the ones of its BaseDbAccess.
 */
public abstract class LocalDbBase {

    private static final ConnectionManager connections = ConnectionManager.getInstance();

    private static final IdQuery ids = new IdQuery();

    protected LocalDbBase() {
    }

    /**
     * @return the connection of the local database; waits until the database is open
     */
    public static Connection getConnection() {
        return connections.getConnection();
    }

    /**
     * @return the object that writers of the local database synchronize on
     */
    public static Object getLock() {
        return connections.getName();
    }

    /**
     * @return the id the database generated for the last inserted row
     * @throws SQLException on database error
     */
    public static int getLastInsertId() throws SQLException {
        return ids.lastId();
    }

    private static final class IdQuery extends BaseDbAccess {
        int lastId() throws SQLException {
            return getLastId();
        }
    }
}
