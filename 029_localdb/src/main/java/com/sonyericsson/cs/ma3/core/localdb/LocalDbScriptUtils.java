package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Housekeeping of the local script rows. Like every statement of the local database, the text of
 * its statement is a hidden string in this tree, so it stays empty here.
 */
public final class LocalDbScriptUtils extends LocalDbBase {

    /** Lists the ids of the script rows that are neither a synched top script nor a sub script. */
    private static final String SELECT_UNREFERENCED_SCRIPTS = "";

    private LocalDbScriptUtils() {
    }

    /**
     * Deletes the script trees no synch and no other script refers to.
     *
     * @return the number of scripts deleted
     */
    public static int removeUnreferenced() throws SQLException {
        List<Integer> ids = new ArrayList<Integer>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(SELECT_UNREFERENCED_SCRIPTS);
            rs = ps.executeQuery();
            while (rs.next()) {
                ids.add(Integer.valueOf(rs.getInt(1)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        for (Integer id : ids) {
            ScriptRepository.deleteScriptTree(id.intValue());
        }
        return ids.size();
    }
}
