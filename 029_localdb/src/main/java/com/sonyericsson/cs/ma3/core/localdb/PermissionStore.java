/*
 * Stores pairs of element tag and action tag in the local database as DataPermission values.
 * loadPermissions reads every row back into an array, and savePermission writes one pair.
 * savePermissions writes an array one pair at a time, and clearPermissions runs one statement that
 * takes no parameters. Both write methods hold the lock from getLock() while they prepare and run
 * their statement.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PermissionStore extends LocalDbBase {
    private static final Logger log;
    private static final String[] TEXTS;

    static {
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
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
                    mask = 7;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    public static DataPermission[] loadPermissions() throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Rows are gathered in a Vector because their count is not known ahead, then copied into
        // an array of exact size; with no rows the result is an empty array, not null.
        final Vector permissions = new Vector();
        try {
            final Connection conn = getConnection();
            ps = conn.prepareStatement(TEXTS[7]);

            rs = ps.executeQuery();
            while (rs.next()) {
                // Each row's first two columns become the two strings of one DataPermission, in
                // row order.
                permissions.add(new DataPermission(rs.getString(1), rs.getString(2)));
            }
            final DataPermission[] result = new DataPermission[permissions.size()];
            permissions.copyInto(result);
            return result;
        } finally {
            DbUtils.closeStatement(ps);
            DbUtils.closeResultSet(rs);
        }
    }

    public static void savePermissions(final DataPermission[] permissions) throws SQLException {
        log.info(TEXTS[5] + permissions.length + TEXTS[4]);
        // Each element is saved by its own call, which takes the lock separately. If one save
        // fails, the SQLException ends the loop and elements already written stay written. A null
        // array fails at permissions.length before anything is saved.
        for (int i = 0; i < permissions.length; i++) {
            savePermission(permissions[i]);
        }
        log.info(TEXTS[3]);
    }

    public static void savePermission(final DataPermission permission) throws SQLException {
        PreparedStatement ps = null;

        try {
            log.debug(TEXTS[0] + permission.getElementTag()
                    + TEXTS[1] + permission.getActionTag());

            // The connection is fetched and the statement prepared and run inside the lock, so
            // other writers holding the same lock cannot interleave with it.
            synchronized (getLock()) {
                final Connection conn = getConnection();
                ps = conn.prepareStatement(TEXTS[2]);
                // The element tag binds to the first placeholder and the action tag to the second.
                ps.setString(1, permission.getElementTag());
                ps.setString(2, permission.getActionTag());
                ps.execute();
            }
        } finally {
            DbUtils.closeStatement(ps);
        }
    }

    public static void clearPermissions() throws SQLException {
        PreparedStatement ps = null;
        try {
            // Uses the same lock as savePermission, so a clear cannot run in the middle of a
            // single save.
            synchronized (getLock()) {
                final Connection conn = getConnection();
                ps = conn.prepareStatement(TEXTS[6]);
                ps.execute();
            }
        } finally {
            DbUtils.closeStatement(ps);
        }
    }
}
