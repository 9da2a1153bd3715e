package com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Class for updating data files
 *
 */
public class DataFileUpdater extends BaseDbAccess {

    private static final String[] SQL = {
            decode(""),

            decode(""),

            decode(""), };

    /**
     * Decodes an obfuscated string by xoring each char with a repeating five char key.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Replaces the stored {@link DataFile} and its properties in db.
     *
     * @param pFile the {@link DataFile} to be replaced/updated
     * @param remoteFolderId remote id of the folder of the file
     * @return id of the file
     * @throws SQLException on database errors
     */
    public long replaceFile(final DataFile pFile, long remoteFolderId) throws SQLException {
        PreparedStatement fileStatement = null;
        int id = -1;
        try {
            synchronized (getLock()) {
                fileStatement = getConnection().prepareStatement(SQL[0]);
                fileStatement.setLong(16, pFile.aFileId);
                fileStatement.setLong(17, pFile.aFileVersionId);
                fileStatement.setLong(18, pFile.aFileLastUpdate);
                bindFileParams(pFile, remoteFolderId, fileStatement);
                fileStatement.execute();
                id = getLastId();

                DbUtils.closeStatement(fileStatement);
                fileStatement = getConnection().prepareStatement(SQL[2] + id);
                fileStatement.execute();

                final DataFileProperty[] properties = pFile.aFileProperties;
                if (properties != null) {
                    for (DataFileProperty property : properties) {
                        DbUtils.closeStatement(fileStatement);
                        fileStatement = getConnection().prepareStatement(SQL[1]);
                        fileStatement.setLong(1, id);
                        fileStatement.setString(2, property.aFilePropertyCategoryName);
                        fileStatement.setString(3, property.aFilePropertyValue);
                        fileStatement.execute();
                    }
                }
            }
            return id;
        } finally {
            DbUtils.closeStatement(fileStatement);
        }
    }

    /**
     * Binds file parameters for SQL statement
     *
     * @param pFile The datafield where to fetch the data
     * @param remoteFolderId remote id of the folder of the file
     * @param preparedStatement The prepared statement to bind the data to
     * @throws SQLException on database errors
     */
    private void bindFileParams(final DataFile pFile, final long remoteFolderId, final PreparedStatement preparedStatement)
            throws SQLException {
        preparedStatement.setLong(1, pFile.aFileVersionId);
        preparedStatement.setString(2, pFile.aFileName);
        preparedStatement.setString(3, pFile.aFileFormatTag);
        preparedStatement.setString(4, pFile.aFileSecurityTag);
        preparedStatement.setString(5, pFile.aFileTypeTag);
        preparedStatement.setLong(6, pFile.aFileContentInfoId);
        preparedStatement.setLong(7, pFile.aFileContentLength);
        preparedStatement.setLong(8, remoteFolderId);
        preparedStatement.setLong(9, pFile.aFileLastUpdate);
        preparedStatement.setLong(10, pFile.aFileVersionLastUpdate);
        preparedStatement.setLong(11, pFile.aFileId);
        preparedStatement.setString(12, pFile.aFilePresentation);
        preparedStatement.setString(13, pFile.aFileDescription);
        preparedStatement.setString(14, pFile.aFileVersionName);
        preparedStatement.setString(15, pFile.getFileReleaseNotes());
    }

}
