package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The file rows of the local data as the presentations need them.
 */
public final class FileTable extends LocalDbBase {

    /** Reads the release status of a file's synch row by the row id; hidden like the other statements. */
    private static final String SELECT_RELEASE_STATUS = "";

    private FileTable() {
    }

    /**
     * @return the release status the script's synch gave the file, -1 when the local data does not
     *         hold the file for the script
     */
    public static int getReleaseStatus(DataFile file, DataScript script) throws SQLException {
        int row = LocalFileStore.findFileInScript(file, script);
        if (row == -1) {
            return -1;
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(SELECT_RELEASE_STATUS);
            ps.setInt(1, row);
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
    }
}
