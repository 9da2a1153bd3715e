/*
 * Runs three SQL statements for one database id, each built by appending the id in decimal to a
 * text from the class's string table. A static initializer fills that table at indexes 0, 1 and 2
 * before any call. The statements run in the order of indexes 2, 1 and then 0, and each is closed
 * before the next is prepared, so at most one is open at a time.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs three prepared statements, each completed with a given id.
 */
public class IdStatementExecutor extends BaseDbAccess {

    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        String[] __strings_target = decoded;
        int __strings_string_index = 0;
        String __strings_string_data = "";
        int __strings_next = -1;
        // The case starts at -1, so the switch below first takes its default branch and then cases
        // 0 and 1. This fills the three slots in the order 0, 1, 2.
        __strings_decoding_loop: while (true) {
            int __strings_case = __strings_next;
            char[] __strings_decrypted = __strings_string_data.toCharArray();
            int __strings_length = __strings_decrypted.length;
            int __strings_position = 0;
            // a one-character string is decoded before the first bounds check
            boolean __strings_flag = __strings_length == 1;
            while (true) {
                if (__strings_flag) {
                    // For any non-empty string the do body runs once per visit, since only a zero
                    // length would repeat it. A zero-length string reaches the bounds check first
                    // and is stored at once.
                    do {
                        int __strings_mask;
                        switch (__strings_position % 5) {
                            case 0:
                                __strings_mask = 0x78;
                                break;
                            case 1:
                                __strings_mask = 0x56;
                                break;
                            case 2:
                                __strings_mask = 0x62;
                                break;
                            case 3:
                                __strings_mask = 0x1a;
                                break;
                            default:
                                __strings_mask = 0x51;
                                break;
                        }
                        __strings_decrypted[__strings_position] = (char) (__strings_decrypted[__strings_position] ^ __strings_mask);
                        __strings_position++;
                    } while (__strings_length == 0);
                    __strings_flag = false;
                    continue;
                }
                if (__strings_length <= __strings_position) {
                    String __strings_string = new String(__strings_decrypted).intern();
                    switch (__strings_case) {
                        case 0:
                            __strings_target[__strings_string_index] = __strings_string;
                            __strings_target = decoded;
                            __strings_string_index = 2;
                            __strings_string_data = "";
                            __strings_next = 1;
                            continue __strings_decoding_loop;
                        case 1:
                            __strings_target[__strings_string_index] = __strings_string;
                            break __strings_decoding_loop;
                        default:
                            __strings_target[__strings_string_index] = __strings_string;
                            __strings_target = decoded;
                            __strings_string_index = 1;
                            __strings_string_data = "";
                            __strings_next = 0;
                            continue __strings_decoding_loop;
                    }
                }
                __strings_flag = true;
            }
        }
        strings = decoded;
    }

    /**
     * Prepares and executes three statements in turn; for example, dbId 42 appends "42" to each
     * text. If one throws, the later ones never run, and this method does nothing to undo the ones
     * already executed.
     */
    public void executeForId(long dbId) throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(strings[(0)+2] + dbId);
            statement.execute();
            // Closing here, before the variable is reused, keeps the earlier statement from
            // staying open, because the finally block only closes the statement the variable holds
            // last.
            DbUtils.closeStatement(statement);
            statement = getConnection().prepareStatement(strings[(0)+1] + dbId);
            statement.execute();
            DbUtils.closeStatement(statement);
            statement = getConnection().prepareStatement(strings[(0)+0] + dbId);
            statement.execute();
        } finally {
            // Closes whichever statement was prepared last, including one that failed while
            // executing.
            DbUtils.closeStatement(statement);
            DbUtils.closeResultSet(result);
        }
    }

}
