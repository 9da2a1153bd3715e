package com.sonyericsson.cs.ma3.core.localdb.extension.db;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.internal.DbErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Brings a freshly opened extension database up to date: upgrades its schema, and then lets the
 * other users of the connection in.
 */
public class DbSetup {

    private static final Logger log = LoggerFactory.getLogger();

    private final DbEntity database;

    private final ConnectionManager connectionManager = ConnectionManager.getInstance();

    private Connection connection;

    public DbSetup(DbEntity database) {
        this.database = database;
    }

    /**
     * Takes the connection, without waiting for the setup to be done.
     */
    public void prepare() {
        connection = connectionManager.acquireConnection(false);
    }

    /**
     * Upgrades the schema; the connection is released to its other users in any case.
     *
     * @return false if the upgrade failed
     */
    public boolean update() {
        try {
            SchemaUpgrader.upgrade(connection);
            return true;
        } catch (SQLException e) {
            log.error(DbErrorCode.EC_D1_009, database.getName(), e);
            return false;
        } finally {
            connectionManager.release();
        }
    }

    /**
     * Undoes a failed upgrade.
     */
    public void cleanup() throws SQLException {
        SchemaUpgrader.rollback(connection);
    }
}
