/*
 * Keeps icon records in the local database and icon content in the local blob repository, linked
 * by a blob name built from the icon id and its last-update time. saveIcon inserts a record and
 * returns its new row id. loadIcon and getIconFile find the newest record for an id and then open
 * the matching blob. listIcons pairs each integer id with a blob name, and deleteIcon removes a
 * record by such an id. Statement and message texts come from TEXTS, decoded at class load.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.generic.io.StreamUtil;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.BlobNames;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IconStorage extends LocalDbBase {
    private static final Logger log;
    private static final String[] TEXTS;

    static {
        // Methods pick these entries by position, so the order of the entries must stay as it is.
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        log = LoggerFactory.getLogger();
    }

    // The string literals of this class are stored XOR-masked with a five step key.
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * True only when a record matches both the id and the exact last-update time; a record for the
     * same id with a different time does not count.
     */
    public static boolean exists(final long iconId, final long lastUpdated) throws SQLException {
        int rowId = findRowId(iconId, lastUpdated);
        if (rowId != -1) {
            return true;
        }
        return false;
    }

    /**
     * Locks the class monitor and then the shared lock, and runs the insert and getLastInsertId
     * together under that lock, so no other insert made under the same lock can land between them
     * and change the id returned.
     */
    public static synchronized int saveIcon(final DataIcon icon) throws SQLException {
        final Connection conn = getConnection();
        PreparedStatement ps = null;
        try {
            log.info(TEXTS[7] + icon.aIconId + TEXTS[8] + ScriptRepository.formatDate(icon.aIconLastUpdated)
                    + TEXTS[8] + icon.aIconName);
            synchronized (getLock()) {
                // Binds in the order id, last-update time, name, which must match the placeholders
                // of the statement text at index 9.
                ps = conn.prepareStatement(TEXTS[9]);
                ps.setLong(1, icon.aIconId);
                ps.setLong(2, icon.aIconLastUpdated);
                ps.setString(3, icon.aIconName);
                ps.execute();
                return getLastInsertId();
            }
        } finally {
            DbUtils.closeStatement(ps);
        }

    }

    /**
     * Returns the integer in the first column of the first matching row, or -1 when no row
     * matches; any further rows are ignored.
     */
    private static int findRowId(final long iconId, final long lastUpdated) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug(TEXTS[2] + iconId + TEXTS[1] + lastUpdated);
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            final Connection conn = getConnection();
            ps = conn.prepareStatement(TEXTS[3]);
            ps.setLong(1, iconId);
            ps.setLong(2, lastUpdated);

            rs = ps.executeQuery();
            if (!rs.next()) {
                return -1;
            }
            return rs.getInt(1);
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(ps);
        }
    }

    /**
     * Returns null when the icon has no record; when a record exists but its blob file is missing,
     * a DataIcon is still returned, with null data.
     */
    public static synchronized DataIcon loadIcon(final long iconId) throws SQLException, IOException {
        final ScriptEntry se = queryIconRecord(iconId);
        if (se != null) {
            final byte[] iconData = readIconBytes(iconId, se.getLastUpdated());
            return new DataIcon(iconId, se.getName(), iconData, se.getLastUpdated());
        }
        return null;
    }

    // Returns the most recently updated record of the icon, or null if there is none.
    private static ScriptEntry queryIconRecord(final long iconId) throws SQLException {
        PreparedStatement ps = null;
        try {
            final Connection conn = getConnection();
            ps = conn.prepareStatement(TEXTS[6]);
            ps.setLong(1, iconId);
            final ResultSet rs = ps.executeQuery();

            // Starting at 0 means only rows with a positive timestamp can be chosen, and when
            // timestamps tie the first row read wins; for example, rows stamped 100, 300, 200 give
            // 300 and that row's name.
            long latestTimestamp = 0;
            String latestName = "";
            while (rs.next()) {
                final long timestamp = rs.getLong(1);
                if (timestamp > latestTimestamp) {
                    latestTimestamp = timestamp;
                    latestName = rs.getString(2);
                }
            }

            return latestTimestamp > 0 ? new ScriptEntry(latestTimestamp, latestName) : null;
        } finally {
            DbUtils.closeStatement(ps);
        }
    }

    private static synchronized byte[] readIconBytes(final long iconId, final long lastUpdated) throws IOException {
        // The name must be built the same way as in listIcons and getIconFile, so that all three
        // find the same blob for a given id and time.
        final String blobName = BlobNames.forIcon(iconId, lastUpdated);
        final LocalBlobRepository blobs = BlobRepositoryFactory.getRepository();
        if (blobs.hasLocalFile(blobName)) {
            final BufferedInputStream bis = blobs.getBlobAsStream(blobName);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies through a 1000-byte buffer into memory, so the whole icon ends up in one
            // array.
            StreamUtil.copy(bis, baos, 1000, true);
            return baos.toByteArray();
        } else {
            log.warn(ErrorCodes.EC_B4_028, TEXTS[0] + iconId);
            return null;
        }
    }

    public static List<ScriptEntry> listIcons() throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        final List<ScriptEntry> res = new ArrayList<ScriptEntry>();
        try {
            final Connection conn = getConnection();
            ps = conn.prepareStatement(TEXTS[10]);
            rs = ps.executeQuery();
            while (rs.next()) {
                final int id = rs.getInt(1);
                // Columns 2 and 3 are combined into a blob name as icon id and last-update time,
                // while column 1 becomes the entry's integer id.
                final String name = BlobNames.forIcon(rs.getLong(2), rs.getLong(3));
                res.add(new ScriptEntry(name, id));
            }
            // When the query returns no rows, an empty list is returned, not null.
            return res;
        } finally {
            DbUtils.closeStatement(ps);
            DbUtils.closeResultSet(rs);
        }
    }

    /**
     * Removes only the database row with the given integer id; nothing here touches the blob
     * repository.
     */
    public static synchronized void deleteIcon(final int rowId) throws SQLException {
        log.info(TEXTS[4] + rowId);
        PreparedStatement ps = null;
        try {
            final Connection conn = getConnection();
            ps = conn.prepareStatement(TEXTS[5]);
            ps.setInt(1, rowId);
            ps.execute();
        } finally {
            DbUtils.closeStatement(ps);
        }
    }

    /**
     * Uses the newest record for the id, as loadIcon does, but returns the blob as a file instead
     * of reading its bytes; returns null when the icon has no record.
     */
    public static File getIconFile(final long aIconId) throws SQLException {
        final ScriptEntry se = queryIconRecord(aIconId);
        if (se != null) {
            final String blobName = BlobNames.forIcon(aIconId, se.getLastUpdated());
            final LocalBlobRepository blobs = BlobRepositoryFactory.getRepository();
            return blobs.getBlobAsFile(blobName);
        }
        return null;
    }
}
