package com.sonyericsson.cs.ma3.core.localdb.extension.db.tables.ordering;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads stored products (synch requests) back, as {@link ProductInserter} writes them. The texts of
 * its statements are not known: like all SQL of the extension database they are hidden strings in
 * this tree, so they stay empty here. Each selects the rows of one id (server content id, or local
 * id), newest version first.
 */
public class ProductFinder extends BaseDbAccess {

    private static final String SELECT_BY_CONTENT_ID = "";

    private static final String SELECT_BY_LOCAL_ID = "";

    /**
     * @return the stored version of the content, or null
     */
    public SyncRequest find(long contentId, long contentVersionId) throws SQLException {
        return find(contentId, contentVersionId, false);
    }

    /**
     * @param id the server content id, or the local id when byLocalId is set
     * @param contentVersionId the version, or -1 for the newest one stored
     * @return the stored product, or null
     */
    public SyncRequest find(long id, long contentVersionId, boolean byLocalId) throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(byLocalId ? SELECT_BY_LOCAL_ID : SELECT_BY_CONTENT_ID);
            statement.setLong(1, id);
            result = statement.executeQuery();
            while (result.next()) {
                if (contentVersionId == -1 || result.getLong(3) == contentVersionId) {
                    return read(result);
                }
            }
            return null;
        } finally {
            DbUtils.closeResultSet(result);
            DbUtils.closeStatement(statement);
        }
    }

    // Columns: local id, then the values in the order ProductInserter binds them.
    private static SyncRequest read(ResultSet result) throws SQLException {
        final SyncRequest request = new SyncRequest();
        request.setOffset(result.getLong(1));
        request.setStartTime(result.getLong(2));
        request.setSize(result.getLong(3));
        request.setPosition(result.getLong(4));
        request.setVersion(result.getLong(5));
        request.setLabel(result.getString(6));
        request.setUri(result.getString(7));
        request.setToken(result.getString(8));
        request.setComplete(result.getBoolean(9));
        request.setRetryCount(result.getLong(10));
        request.setMessage(result.getString(11));
        request.setCancelled(result.getBoolean(12));
        return request;
    }
}
