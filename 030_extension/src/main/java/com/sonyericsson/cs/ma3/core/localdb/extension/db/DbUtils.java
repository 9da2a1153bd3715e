/*
 * Static helpers for JDBC cleanup and error checks, plus the shared transactionDepth counter that
 * ConnectionManager reads before handing out its connection and SchemaUpgrader may raise.
 * closeStatement and closeResultSet accept null and swallow any SQLException from close, logging
 * it at info. That lets them sit in finally blocks without hiding an earlier exception. The close
 * overloads only forward to them.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db;

import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;

public class DbUtils {
    
    /**
     * Plain static field with no locking of its own; ConnectionManager reads it under its monitor,
     * while SchemaUpgrader writes it outside that monitor.
     */
    public static int transactionDepth;
    /**
     * Masked log prefixes: 0 for statement close failures, 1 for result set close failures.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    private static final Logger log = LoggerFactory.getLogger();

    private DbUtils() {
    }

    // Stored strings are masked by XOR with a repeating five-character key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // Same scheme as in the other classes but with its own keys; index 5 wraps back to key
            // 33.
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public static void closeStatement(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (final SQLException e) {
            log.info(STRINGS[0] + e.getMessage());
        }
    }
    
    public static void closeResultSet(ResultSet result) {
        try {
            if (result != null) {
                result.close();
            }
        } catch (final SQLException e) {
            log.info(STRINGS[1] + e.getMessage());
        }
    }

    public static void close(Statement statement) {
        closeStatement(statement);
    }

    public static void close(ResultSet result) {
        closeResultSet(result);
    }

    // True when the error is the violation of a unique key (SQL state class 23).
    public static boolean isDuplicateKey(SQLException e) {
        // The subclass is checked first. Otherwise only the SQLState counts: for example, "23505"
        // starts with "23" and returns true, while a null state returns false.
        return e instanceof SQLIntegrityConstraintViolationException
                || (e.getSQLState() != null && e.getSQLState().startsWith("23"));
    }
}
