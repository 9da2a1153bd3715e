package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.serviceclient.model.ScriptHolder;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The presentations of the files of a service kept in the local database.
 */
public final class LocalPresentations {

    /**
     * Lists the ids of the file rows the presentations of a stored service show, by the service's
     * local id. Like every statement of the local database, its text is a hidden string in this
     * tree, so it stays empty here.
     */
    private static final String SELECT_PRESENTED_FILES = "";

    private LocalPresentations() {
    }

    /**
     * @param presentationId the local id of a stored service, whose presentations are looked up
     * @return the ids of the file rows (and so of the blobs) its presentations show
     * @throws SQLException on a database error
     */
    public static List<Integer> getBlobIds(final int presentationId) throws SQLException {
        final List<Integer> ids = new ArrayList<Integer>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = LocalDbBase.getConnection().prepareStatement(SELECT_PRESENTED_FILES);
            ps.setInt(1, presentationId);
            rs = ps.executeQuery();
            while (rs.next()) {
                ids.add(Integer.valueOf(rs.getInt(1)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return ids;
    }

    /**
     * @param script the service
     * @return the presentations of the files of the stored version of the service, none if it is
     *         not stored
     * @throws SQLException on a database error
     */
    public static DataFilePresentation[] getPresentations(final RemoteScript script) throws SQLException {
        for (final ScriptHolder holder : ScriptRepository.loadAllScripts()) {
            if (holder.getScriptId() == script.getScriptId() && holder.getDomainId() == script.getDomainId()
                    && (script.getVersion() == 0 || holder.getVersionNumber() == script.getVersion())) {
                return ScriptRepository.loadFilePresentations(holder);
            }
        }
        return new DataFilePresentation[0];
    }
}
