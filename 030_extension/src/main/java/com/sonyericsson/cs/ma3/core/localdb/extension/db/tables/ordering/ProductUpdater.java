package com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Replaces the stored values of a product (synch request). The text of its statement is not known:
 * like all SQL of the extension database it is a hidden string in this tree, so it stays empty here.
 */
public class ProductUpdater extends BaseDbAccess {

    private static final String UPDATE = "";

    /**
     * Updates the stored version of the request's content.
     *
     * @return the local id of the product, or -1 when it is not stored
     */
    public long update(SyncRequest request) throws SQLException {
        final SyncRequest stored = new ProductFinder().find(request.getStartTime(), request.getSize());
        if (stored == null) {
            return NO_RESULT;
        }
        PreparedStatement statement = null;
        try {
            synchronized (getLock()) {
                statement = getConnection().prepareStatement(UPDATE);
                ProductInserter.bind(request, statement);
                statement.setLong(12, stored.getOffset());
                statement.execute();
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
        return stored.getOffset();
    }
}
