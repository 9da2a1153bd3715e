package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.LocalFileNames;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Methods to manipulate files in main file tables in the local database.
 */
public class LocalFileStore extends LocalDbBase {
    private static Logger log = LoggerFactory.getLogger();

    private static final String[] strings;
    static {
        // The string table is stored XOR-encoded and decoded once at class load
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Store file data blob and the properties in the local database.
     *
     * @param file DataFile containing metadata and data (blob)
     * @param serverVersionId version / revision # on the server for quick version check
     * @return file ID row in the file table
     * @throws java.sql.SQLException when there's something wrong in the database
     */
    private static int insertFileWithProperties(final DataFile file, final long serverVersionId) throws SQLException {
        final Connection connection = getConnection();
        PreparedStatement stmt = null;
        PreparedStatement propStmt = null;
        PreparedStatement valueStmt = null;
        try {
            log.debug(strings[5] + file.aFileVersionId + strings[2]
                + ScriptRepository.formatDate(file.aFileLastUpdate) + strings[2]
                + ScriptRepository.formatDate(file.aFileVersionLastUpdate));
            synchronized (getLock()) {
                stmt = connection.prepareStatement(strings[4]);
                bindFileParameters(file, serverVersionId, stmt);
                stmt.execute();

                final int fileRowId = getLastInsertId();

                propStmt = connection.prepareStatement(strings[6]);
                valueStmt = connection.prepareStatement(strings[3]);
                if (file.aFileProperties != null && file.aFileProperties.length > 0) {
                    for (final DataFileProperty fp : file.aFileProperties) {
                        final String propName = fp.aFilePropertyCategoryName;
                        final String propValue = fp.aFilePropertyValue;
                        propStmt.setString(1, propName);
                        propStmt.setString(2, propValue);
                        propStmt.execute();
                        valueStmt.setInt(1, getLastInsertId());
                        valueStmt.setInt(2, fileRowId);
                        valueStmt.execute();
                    }
                }
                return fileRowId;
            }
        } finally {
            DbUtils.close(stmt);
            DbUtils.close(valueStmt);
            DbUtils.close(propStmt);
        }
    }

    /**
     * Insert file into the local database, or update its version.
     * @param file DataFile containing metadata and data (blob)
     * @param serverVersionId version / revision # on the server for quick version check
     * @return local file row id
     * @throws SQLException when there's something wrong in the database
     */
    public static synchronized int storeFile(final DataFile file, final long serverVersionId)
        throws SQLException {
        int fileRowId = findFileId(new DataFileSynch(file));
        if (fileRowId == -1) {
            fileRowId = insertFileWithProperties(file, serverVersionId);
        } else {
            updateFileVersion(fileRowId, serverVersionId);
        }
        return fileRowId;
    }

    /**
     * Bind file parameters to an INSERT statement.
     * @param file DataFile object containing metadata and data (blob)
     * @param serverVersionId file version as it was retrieved from the server; local version
     * @param stmt PreparedStatement object
     * @throws java.sql.SQLException when there's a failure with the parameters
     */
    private static void bindFileParameters(final DataFile file, final long serverVersionId,
        final PreparedStatement stmt)
        throws SQLException {
        // Bind the parameters
        stmt.setLong(1, file.aFileVersionId);
        stmt.setString(2, file.aFileName);
        stmt.setString(3, file.aFileFormatTag);
        stmt.setString(4, file.aFileSecurityTag);
        stmt.setString(5, file.aFileTypeTag);
        stmt.setLong(6, file.aFileContentInfoId);
        stmt.setLong(7, file.aFileContentLength);
        stmt.setLong(8, serverVersionId);
        stmt.setLong(9, file.aFileLastUpdate);
        stmt.setLong(10, file.aFileVersionLastUpdate);
        stmt.setLong(11, file.aFileId);
        stmt.setString(12, file.aFilePresentation);
        stmt.setString(13, file.aFileDescription);
        stmt.setString(14, file.aFileVersionName);
        stmt.setString(15, file.getFileReleaseNotes());
    }

    /**
     * Check if a matching local copy of the file exists. Does not check for file corruption.
     * @param sync light-weight file metadata to check against local counterpart
     * @return true if a matching local file with a content length greater than zero was found
     * @throws java.sql.SQLException on db error
     */
    public static boolean isFileCurrent(final DataFileSynch sync) throws SQLException {
        final int fid = findFileId(sync);
        if (fid != -1) {
            final long clen = getFileContentLength(fid);
            if (clen > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find the file ID of the local copy of the file. Searches for full match.
     * @param sync file metadata subset containing also the fields needed for matching
     * @return the ID of the file row in the local database
     * @throws java.sql.SQLException on db error
     */
    static int findFileId(final DataFileSynch sync) throws SQLException {
        final String sql = strings[10];
        PreparedStatement ps = null;
        ResultSet rs = null;
        int fileId;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setLong(1, sync.aFileVersionId);
            ps.setLong(2, sync.aFileLastUpdated);
            ps.setLong(3, sync.aFileVersionLastUpdated);
            ps.setLong(4, sync.aFileContentLength);
            ps.setString(5, sync.aFileSecurityTag);
            ps.setLong(6, sync.aFileContentInfoId);
            rs = ps.executeQuery();
            if (rs.next()) {
                fileId = rs.getInt(1);
            } else {
                fileId = -1;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return fileId;
    }

    /**
     * Find the file ID of the local copy of the file based on its unique parameters.
     * @param fileVersionId file version id
     * @param fileLastUpdate file last update timestamp
     * @param fileVersionLastUpdate file version last update timestamp
     * @param fileContentLength bytes in file content
     * @param fileSecurityTag file security tag
     * @param fileContentInfoId content info id
     * @return the ID of the file row in the local database
     * @throws java.sql.SQLException on db error
     */
    private static int findFileIdByKeys(final long fileVersionId, final long fileLastUpdate,
        final long fileVersionLastUpdate, final long fileContentLength, final String fileSecurityTag,
        final long fileContentInfoId)
        throws SQLException {
        final String sql = strings[10];
        PreparedStatement ps = null;
        ResultSet rs = null;
        int fileId;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setLong(1, fileVersionId);
            ps.setLong(2, fileLastUpdate);
            ps.setLong(3, fileVersionLastUpdate);
            ps.setLong(4, fileContentLength);
            ps.setString(5, fileSecurityTag);
            ps.setLong(6, fileContentInfoId);
            rs = ps.executeQuery();
            if (rs.next()) {
                fileId = rs.getInt(1);
            } else {
                fileId = -1;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return fileId;
    }

    /**
     * Load file metadata from the local database.
     * @param sync light-weight file metadata to check against the local version (used as key)
     * @return file metadata, without the content (blob)
     * @throws java.sql.SQLException on db error
     */
    public static DataFile loadFile(final DataFileSynch sync)
        throws SQLException {
        final String sqln = strings[38], sqlp = strings[37];
        PreparedStatement stmtn = null, stmtp = null;
        ResultSet rsn = null, rsp = null;
        try {
            stmtp = getConnection().prepareStatement(sqlp);
            stmtp.setLong(1, sync.aFileVersionId);
            stmtp.setLong(2, sync.aFileLastUpdated);
            stmtp.setLong(3, sync.aFileVersionLastUpdated);
            stmtp.setLong(4, sync.aFileContentLength);
            stmtp.setString(5, sync.aFileSecurityTag);
            stmtp.setLong(6, sync.aFileContentInfoId);

            stmtn = getConnection().prepareStatement(sqln);
            stmtn.setLong(1, sync.aFileVersionId);
            stmtn.setLong(2, sync.aFileLastUpdated);
            stmtn.setLong(3, sync.aFileVersionLastUpdated);
            stmtn.setLong(4, sync.aFileContentLength);
            stmtn.setString(5, sync.aFileSecurityTag);
            stmtn.setLong(6, sync.aFileContentInfoId);

            rsn = stmtn.executeQuery();
            rsp = stmtp.executeQuery();

            final List<DataFileProperty> props = new ArrayList<DataFileProperty>();
            while (rsp.next()) {
                final DataFileProperty fp = new DataFileProperty(
                    rsp.getString(1), rsp.getString(2));
                props.add(fp);
            }
            final DataFileProperty[] fp = new DataFileProperty[props.size()];
            props.toArray(fp);

            if (rsn.next()) {
                final DataFile df = new DataFile(
                    rsn.getLong(10),
                    rsn.getLong(1),
                    rsn.getString(2),
                    rsn.getString(13),
                    rsn.getString(12),
                    rsn.getString(11),
                    rsn.getString(3),
                    rsn.getString(4),
                    rsn.getString(5),
                    rsn.getLong(6),
                    fp,
                    rsn.getLong(7),
                    rsn.getLong(8),
                    rsn.getLong(9)
                );

                return df;
            }
            return null;
        } finally {
            DbUtils.close(rsp);
            DbUtils.close(stmtp);
            DbUtils.close(rsn);
            DbUtils.close(stmtn);
        }
    }

    /**
     * Load file properties belonging to a single file.
     *
     * @param file_id database ID of the file row to load properties from
     * @return array of file properties
     * @throws java.sql.SQLException on db error
     */
    public static DataFileProperty[] loadFileProperties(final int file_id) throws SQLException {
        final String sql = strings[30];
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setInt(1, file_id);
            rs = stmt.executeQuery();

            final List<DataFileProperty> props = new ArrayList<DataFileProperty>();
            while (rs.next()) {
                final DataFileProperty fp = new DataFileProperty(
                    rs.getString(1), rs.getString(2));
                props.add(fp);
            }
            final DataFileProperty[] fp = new DataFileProperty[props.size()];
            props.toArray(fp);
            return fp;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(stmt);
        }
    }

    /**
     * Load the filename of a local file.
     * @param fileId local file ID in the database
     */
    public static String loadFileName(final int fileId)
        throws SQLException {
        final String sql = strings[0];
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setInt(1, fileId);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }

            return LocalFileNames.build(
                rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getLong(4),
                rs.getLong(5), rs.getString(6));
        } finally {
            DbUtils.close(rs);
            DbUtils.close(stmt);
        }
    }

    /**
     * Sync the local version to the version retrieved from the server.
     * @param fileId the file to update
     * @param serverVersionId file version as it was at the server when requested (loaded the previous time)
     * @throws java.sql.SQLException on updating errors
     */
    public static synchronized void updateFileVersion(final int fileId, final long serverVersionId)
        throws SQLException {
        final String sql = strings[34];
        PreparedStatement stmt = null;
        try {
            log.debug(strings[33] + fileId + strings[36] + serverVersionId);
            synchronized (getLock()) {
                stmt = getConnection().prepareStatement(sql);
                stmt.setLong(1, serverVersionId);
                stmt.setInt(2, fileId);
                stmt.execute();
            }
        } finally {
            DbUtils.close(stmt);
        }
        log.debug(strings[35]);
    }

    /**
     * Read the length of the file content (blob) field in the database.
     * @param fileId local file ID
     * @return content (blob field) length in bytes, or -1 if not found
     * @throws java.sql.SQLException failed to read the file
     */
    public static long getFileContentLength(final int fileId) throws SQLException {
        final String sql = strings[11];
        PreparedStatement ps = null;
        ResultSet rs = null;
        long fileLength;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setInt(1, fileId);
            rs = ps.executeQuery();
            if (rs.next()) {
                fileLength = rs.getLong(1);
            } else {
                fileLength = -1;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return fileLength;
    }

    /**
     * Read the file version from the file version table, matching local file metadata.
     * @param sync local file metadata
     * @return file version id from the local database
     * @throws java.sql.SQLException on db fail or when no match is found
     */
    public static long getFileVersionId(final DataFileSynch sync)
        throws SQLException {
        final String sql = strings[22];
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = getConnection().prepareStatement(sql);
            ps.setLong(1, sync.aFileVersionId);
            ps.setLong(2, sync.aFileLastUpdated);
            ps.setLong(3, sync.aFileVersionLastUpdated);
            ps.setLong(4, sync.aFileContentInfoId);
            ps.setLong(5, sync.aFileContentLength);
            ps.setString(6, sync.aFileSecurityTag);

            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);
            } else {
                log.error(ErrorCodes.EC_B4_02E, strings[20]);
                throw new SQLException(strings[21]);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
    }

    /**
     * Should be used with protection.
     * @param fileRowId local file id
     * @param doRemoveScripts additionally remove references to the file in scripts
     *  and empty scripts altogether.
     */
    public static synchronized void removeFile(final int fileRowId, final boolean doRemoveScripts)
        throws SQLException {
        final String selectScriptsSql = strings[18] + fileRowId;
        final String deleteFileDataSql = strings[13];
        final String deleteFileSql = strings[12];

        PreparedStatement rmFileStmt = null;
        PreparedStatement rmFSStmt = null;
        PreparedStatement selectScriptsStmt = null;
        ResultSet rs = null;

        try {
            rmFSStmt = getConnection().prepareStatement(deleteFileDataSql);
            rmFSStmt.setInt(1, fileRowId);
            final int deletedFileData = rmFSStmt.executeUpdate();
            log.debug(strings[26] + deletedFileData + strings[23]);

            if (doRemoveScripts) {
                selectScriptsStmt = getConnection().prepareStatement(selectScriptsSql);
                rs = selectScriptsStmt.executeQuery();
                while (rs.next()) {
                    final int startScriptRowId = rs.getInt(1);
                    final int endScriptRowId = rs.getInt(2);

                    ScriptRepository.deleteScriptTree(startScriptRowId);

                    // The end script is deleted too when it differs from the start script
                    int scriptRowId = startScriptRowId;
                    while (scriptRowId != endScriptRowId) {
                        scriptRowId = endScriptRowId;
                        ScriptRepository.deleteScriptTree(scriptRowId);
                    }
                }
            }
            rmFileStmt = getConnection().prepareStatement(deleteFileSql);
            rmFileStmt.setInt(1, fileRowId);
            final int deletedFiles = rmFileStmt.executeUpdate();
            log.debug(strings[25] + deletedFiles + strings[24]);
        } finally {
            DbUtils.close(rs);
            DbUtils.close(rmFileStmt);
            DbUtils.close(rmFSStmt);
            DbUtils.close(selectScriptsStmt);
        }
    }

    /**
     * Delete a file from file system and local database.
     * @param fileRowId local file id
     * @param doRemoveScripts additionally remove references to the file in scripts
     *        and empty scripts altogether.
     */
    static synchronized void deleteFile(final int fileRowId, final boolean doRemoveScripts,
        final LocalBlobRepository blobRepository)
        throws SQLException {
        final String fileName = loadFileName(fileRowId);
        log.debug(strings[16] + fileRowId + strings[17] + fileName);

        final String selectScriptsSql = strings[18] + fileRowId;
        final String deleteFileDataSql = strings[13];
        final String deleteFileSql = strings[12];

        PreparedStatement rmFileStmt = null;
        PreparedStatement rmFSStmt = null;
        PreparedStatement selectScriptsStmt = null;
        ResultSet rs = null;

        try {
            final Connection con = getConnection();
            rmFSStmt = con.prepareStatement(deleteFileDataSql);
            rmFSStmt.setInt(1, fileRowId);
            rmFSStmt.execute();
            if (doRemoveScripts) {
                selectScriptsStmt = con.prepareStatement(selectScriptsSql);
                rs = selectScriptsStmt.executeQuery();
                while (rs.next()) {
                    final int startScriptRowId = rs.getInt(1);
                    final int endScriptRowId = rs.getInt(2);

                    ScriptRepository.deleteScriptTree(startScriptRowId);

                    // The end script is deleted too when it differs from the start script
                    int scriptRowId = startScriptRowId;
                    while (scriptRowId != endScriptRowId) {
                        scriptRowId = endScriptRowId;
                        ScriptRepository.deleteScriptTree(scriptRowId);
                    }
                }
            }
            rmFileStmt = con.prepareStatement(deleteFileSql);
            rmFileStmt.setInt(1, fileRowId);
            rmFileStmt.execute();
        } finally {
            DbUtils.close(rs);
            DbUtils.close(rmFileStmt);
            DbUtils.close(rmFSStmt);
            DbUtils.close(selectScriptsStmt);
        }

        // Remove the local file as well if exists
        if (blobRepository.hasLocalFile(fileName)) {
            final boolean status = blobRepository.deleteLocalFile(fileName);
            log.debug(strings[19] + fileName + strings[15] + status);
        } else {
            log.debug(strings[14] + fileName);
        }
    }

    /**
     * Clears the file tables.
     * Deletes all files from the file tables in the local DB.
     * @throws java.sql.SQLException on db fail
     */
    public static void clearFileTables() throws SQLException {
        final ReentrantReadWriteLock.WriteLock lock = DbLockManager.getWriteLock();
        lock.lock();
        try {
            log.debug(strings[28]);
            final String deleteFilesSql = strings[27];
            final String deleteFilesVersionSql = strings[29];
            PreparedStatement deleteFilesStmt = null;
            PreparedStatement deleteFilesVersionStmt = null;

            try {
                deleteFilesStmt = getConnection().prepareStatement(deleteFilesSql);
                deleteFilesStmt.execute();
                deleteFilesVersionStmt = getConnection().prepareStatement(deleteFilesVersionSql);
                deleteFilesVersionStmt.execute();
            } finally {
                DbUtils.close(deleteFilesVersionStmt);
                DbUtils.close(deleteFilesStmt);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Delete all files from local storage and from local database.
     * @param blobRepository blob storage used to delete file blobs
     * @throws java.sql.SQLException on db fail
     */
    public static void deleteAllFiles(final LocalBlobRepository blobRepository) throws SQLException {
        // Acquire an exclusive lock
        final ReentrantReadWriteLock.WriteLock lock = DbLockManager.getWriteLock();
        lock.lock();
        try {
            log.debug(strings[32]);
            final String listFilesSql = strings[31];
            PreparedStatement listFilesStmt = null;
            try {
                listFilesStmt = getConnection().prepareStatement(listFilesSql);
                final ResultSet rs = listFilesStmt.executeQuery();

                while (rs.next()) {
                    deleteFile(rs.getInt(1), true, blobRepository);
                }
            } finally {
                DbUtils.close(listFilesStmt);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * List scripts in the local database.
     * @return a list of ScriptEntry objects (name and local ID of each script)
     * @throws java.sql.SQLException on db fail
     */
    public static List<ScriptEntry> loadAllScripts() throws SQLException {
        final String loadAllScriptsSql = strings[1];
        PreparedStatement loadAllScriptsStmt = null;
        ResultSet loadAllScriptsRs = null;
        final List<ScriptEntry> scripts = new ArrayList<ScriptEntry>();
        try {
            loadAllScriptsStmt = getConnection().prepareStatement(loadAllScriptsSql);
            loadAllScriptsRs = loadAllScriptsStmt.executeQuery();
            while (loadAllScriptsRs.next()) {
                final int id = loadAllScriptsRs.getInt(1);

                scripts.add(new ScriptEntry(LocalFileNames.build(
                    loadAllScriptsRs.getLong(2), loadAllScriptsRs.getLong(3),
                    loadAllScriptsRs.getLong(4), loadAllScriptsRs.getLong(5),
                    loadAllScriptsRs.getLong(6), loadAllScriptsRs.getString(7)), id));
            }
        } finally {
            DbUtils.close(loadAllScriptsStmt);
            DbUtils.close(loadAllScriptsRs);
        }
        return scripts;
    }


    /**
     * Find a file in a given script.
     * @param file DataFile struct with file metadata
     * @param script DataScript struct with script metadata
     * @return the matching row ID, or -1 if not in the database.
     */
    public static int findFileInScript(final DataFile file, final DataScript script) throws SQLException {
        final String sql = strings[7];
        final int scriptId = ScriptRepository.findScriptId(script.aScriptId, script.aDomainId,
            script.aVersionNumber, script.aScriptLastUpdated);
        if (scriptId == -1) {
            log.warn(ErrorCodes.EC_B4_02F, strings[8]);
            return -1;
        }
        final int fileId = findFileIdByKeys(file.aFileVersionId, file.aFileLastUpdate,
            file.aFileVersionLastUpdate, file.aFileContentLength, file.aFileSecurityTag,
            file.aFileContentInfoId);
        if (fileId == -1) {
            log.warn(ErrorCodes.EC_B4_030, strings[9]);
            return -1;
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setInt(1, fileId);
            ps.setInt(2, scriptId);
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
        return -1;
    }
}
