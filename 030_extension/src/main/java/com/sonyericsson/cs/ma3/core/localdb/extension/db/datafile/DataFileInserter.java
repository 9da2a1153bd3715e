package com.sonyericsson.cs.ma3.core.localdb.extension.db.datafile;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Class for inserting data files
 *
 */
public class DataFileInserter extends BaseDbAccess {

    private static final String[] SQL = {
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
                    key = 72;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Writes {@link DataFile} and its properties to db
     *
     * @param pFile the {@link DataFile} to be written
     * @param parentFolderServerId server id of the parent folder
     * @return id of the file
     * @throws SQLException on database errors
     */
    public synchronized int insertFile(final DataFile pFile, final long parentFolderServerId)
            throws SQLException {
        PreparedStatement insertStatement = null;
        PreparedStatement fileDetailStatement = null;
        int id;
        Connection connection = getConnection();
        try {
            synchronized (getLock()) {
                insertStatement = connection.prepareStatement(SQL[0]);
                bindFileParams(pFile, parentFolderServerId, insertStatement);
                insertStatement.execute();
                id = getLastId();
                fileDetailStatement = connection.prepareStatement(SQL[1]);
                final DataFileProperty[] properties = pFile.aFileProperties;
                if (properties != null && properties.length > 0) {
                    for (DataFileProperty property : properties) {
                        final String propertyName = property.aFilePropertyCategoryName;
                        final String propertyValue = property.aFilePropertyValue;
                        fileDetailStatement.setLong(1, id);
                        fileDetailStatement.setString(2, propertyName);
                        fileDetailStatement.setString(3, propertyValue);
                        fileDetailStatement.execute();
                    }
                }
            }
            return id;
        } finally {
            DbUtils.closeStatement(insertStatement);
            DbUtils.closeStatement(fileDetailStatement);
        }
    }

    /**
     * Binds file parameters to given statement
     *
     * @param pFile The datafield where to fetch the data
     * @param parentFolderServerId server id of the parent folder
     * @param preparedStatement The prepared statement to bind the data to
     * @throws SQLException on database errors
     */
    private void bindFileParams(final DataFile pFile, long parentFolderServerId, final PreparedStatement preparedStatement)
            throws SQLException {
        preparedStatement.setLong(1, pFile.aFileVersionId);
        preparedStatement.setString(2, pFile.aFileName);
        preparedStatement.setString(3, pFile.aFileFormatTag);
        preparedStatement.setString(4, pFile.aFileSecurityTag);
        preparedStatement.setString(5, pFile.aFileTypeTag);
        preparedStatement.setLong(6, pFile.aFileContentInfoId);
        preparedStatement.setLong(7, pFile.aFileContentLength);
        preparedStatement.setLong(8, parentFolderServerId);
        preparedStatement.setLong(9, pFile.aFileLastUpdate);
        preparedStatement.setLong(10, pFile.aFileVersionLastUpdate);
        preparedStatement.setLong(11, pFile.aFileId);
        preparedStatement.setString(12, pFile.aFilePresentation);
        preparedStatement.setString(13, pFile.aFileDescription);
        preparedStatement.setString(14, pFile.aFileVersionName);
        preparedStatement.setString(15, pFile.getFileReleaseNotes());
    }

}
