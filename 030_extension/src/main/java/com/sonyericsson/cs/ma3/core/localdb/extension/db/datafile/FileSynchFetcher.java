package com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads data files, as {@link DataFileInserter} stores them, back from the database. The texts of its
 * statements are not known: like all SQL of the extension database they are hidden strings in this
 * tree, so they stay empty here. A file row is read in the order the inserter writes it, without
 * the folder: version id, name, format, security, type, content info id, content length, last
 * update, version last update, file id, presentation, description, version name, release notes;
 * the local id comes first.
 */
public class FileSynchFetcher extends BaseDbAccess {

    private static final String SELECT_BY_ID = "";

    private static final String SELECT_PROPERTIES = "";

    /**
     * @param anyVersionUpdate when true, the file's last update is not compared
     * @return the file with the given server keys, or null
     */
    public DataFile find(long fileId, long fileVersionId, long lastUpdate, boolean anyVersionUpdate)
            throws SQLException {
        final long id = new FileSynchIdResolver().resolveId(fileId, fileVersionId, anyVersionUpdate ? -1 : lastUpdate);
        return id == NO_RESULT ? null : fetchById(id);
    }

    /**
     * @return the local id of the file with the synch's server keys, or -1
     */
    public long findId(DataFileSynch synch) throws SQLException {
        return new FileSynchIdResolver().resolveId(synch.aFileId, synch.aFileVersionId, synch.aFileLastUpdated);
    }

    /**
     * @return the file stored under the given local id, or null
     */
    public DataFile fetch(long id) throws SQLException {
        return fetchById(id);
    }

    /**
     * @return the file stored under the given local id, or null
     */
    public DataFile fetchById(long id) throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(SELECT_BY_ID);
            statement.setLong(1, id);
            result = statement.executeQuery();
            if (!result.next()) {
                return null;
            }
            final DataFile file = new DataFile(result.getLong(11), result.getLong(2), result.getString(3),
                    result.getString(14), result.getString(13), result.getString(12), result.getString(4),
                    result.getString(5), result.getString(6), result.getLong(7), loadProperties(id),
                    result.getLong(8), result.getLong(9), result.getLong(10));
            file.aFileReleaseNotes = result.getString(15);
            return file;
        } finally {
            DbUtils.closeResultSet(result);
            DbUtils.closeStatement(statement);
        }
    }

    private DataFileProperty[] loadProperties(long id) throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(SELECT_PROPERTIES);
            statement.setLong(1, id);
            result = statement.executeQuery();
            final List<DataFileProperty> properties = new ArrayList<DataFileProperty>();
            while (result.next()) {
                properties.add(new DataFileProperty(result.getString(1), result.getString(2)));
            }
            return properties.toArray(new DataFileProperty[0]);
        } finally {
            DbUtils.closeResultSet(result);
            DbUtils.closeStatement(statement);
        }
    }
}
