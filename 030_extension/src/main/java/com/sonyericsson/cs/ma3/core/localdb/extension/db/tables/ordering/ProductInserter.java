package com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Stores a product (synch request). The text of its statement is not known: like all SQL of the
 * extension database it is a hidden string in this tree, so it stays empty here.
 */
public class ProductInserter extends BaseDbAccess {

    private static final String INSERT = "";

    /**
     * @return the local id of the stored product
     */
    public long insert(SyncRequest request) throws SQLException {
        PreparedStatement statement = null;
        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(INSERT);
                bind(request, statement);
                statement.execute();
                return getLastId();
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
    }

    // Binds the values of a product, first to eleventh parameter.
    static void bind(SyncRequest request, PreparedStatement statement) throws SQLException {
        statement.setLong(1, request.getStartTime());
        statement.setLong(2, request.getSize());
        statement.setLong(3, request.getPosition());
        statement.setLong(4, request.getVersion());
        statement.setString(5, request.getLabel());
        statement.setString(6, request.getUri());
        statement.setString(7, request.getToken());
        statement.setBoolean(8, request.isComplete());
        statement.setLong(9, request.getRetryCount());
        statement.setString(10, request.getMessage());
        statement.setBoolean(11, request.isCancelled());
    }
}
