package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Records, for the scripts of a synch that are already current, which local files they use. The text
 * of its statement is not known: like every statement of the local database it is a hidden string in
 * this tree, so it stays empty here.
 */
class SynchWriter {

    private static final String INSERT_FILE_SYNCH = "";

    private final Connection connection;

    private PreparedStatement insert;

    SynchWriter(Connection connection) {
        this.connection = connection;
    }

    /**
     * Records that the script version, synched as part of the given top script, uses the file.
     */
    void writeFile(int synchScriptId, int scriptVersionId, DataFileSynch file, long topScriptId, long domainId)
            throws SQLException {
        if (insert == null) {
            insert = connection.prepareStatement(INSERT_FILE_SYNCH);
        }
        insert.setInt(1, synchScriptId);
        insert.setInt(2, scriptVersionId);
        insert.setInt(3, LocalFileStore.findFileId(file));
        insert.setLong(4, file.aFileId);
        insert.setLong(5, topScriptId);
        insert.setLong(6, domainId);
        insert.setInt(7, file.aFileReleaseStatus);
        insert.execute();
    }

    void close() {
        DbUtils.closeStatement(insert);
    }
}
