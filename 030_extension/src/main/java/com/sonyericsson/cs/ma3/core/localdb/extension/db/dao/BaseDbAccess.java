/*
 * Base for DAO classes that share the ConnectionManager singleton: subclasses get the connection
 * and a lock object through it, and getLastId reads one integer from a single-use statement on
 * that connection.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.dao;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.ConnectionManager;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class BaseDbAccess {
    protected static final int NO_RESULT = -1;

    protected final ConnectionManager connectionManager;

    public BaseDbAccess() {
        this.connectionManager = ConnectionManager.getInstance();
    }

    protected Connection getConnection() {
        return connectionManager.getConnection();
    }

    protected Object getLock() {
        return connectionManager.getName();
    }

    /**
     * Runs a query and returns the first column of its first row as an int. The statement and
     * result set are closed in finally, even when an SQLException escapes. NO_RESULT comes back
     * only when no result set is returned.
     */
    protected synchronized int getLastId() throws SQLException {
        Statement statement = null;
        ResultSet resultset = null;
        try {
            statement = getConnection().createStatement();
            resultset = statement.executeQuery("");
            if (resultset != null) {
                resultset.next();
                return resultset.getInt(1);
            }
        } finally {
            DbUtils.closeResultSet(resultset);
            DbUtils.closeStatement(statement);
        }
        return NO_RESULT;
    }

}
