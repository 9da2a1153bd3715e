package com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Finds the local id of a stored data file from its server keys. The text of its statement, which
 * selects (local id, last update) of the rows of a file id and file version id, is not known: like
 * all SQL of the extension database it is a hidden string in this tree, so it stays empty here.
 */
public class FileSynchIdResolver extends BaseDbAccess {

    private static final String SELECT_BY_KEYS = "";

    /**
     * @param lastUpdate the file's last update, or -1 to take the newest stored one
     * @return the local id of the file, or -1 when it is not stored
     */
    public long resolveId(long fileId, long fileVersionId, long lastUpdate) throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(SELECT_BY_KEYS);
            statement.setLong(1, fileId);
            statement.setLong(2, fileVersionId);
            result = statement.executeQuery();
            long id = NO_RESULT;
            long newest = Long.MIN_VALUE;
            while (result.next()) {
                final long stored = result.getLong(2);
                if (lastUpdate == -1 ? stored > newest : stored == lastUpdate) {
                    id = result.getLong(1);
                    newest = stored;
                }
            }
            return id;
        } finally {
            DbUtils.closeResultSet(result);
            DbUtils.closeStatement(statement);
        }
    }
}
