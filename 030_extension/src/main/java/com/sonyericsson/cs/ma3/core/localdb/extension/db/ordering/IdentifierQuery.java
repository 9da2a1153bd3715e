/*
 * Turns the rows of one query, completed with a sync request's offset, into DataIdentifier
 * objects. Each pairs a value column with a display name joined from two more columns. A static
 * initializer fills a five-slot string table before the logger is created, and the method takes
 * its query text, column labels and debug message from it. The statement and result set are
 * released in a finally block whatever the outcome.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds {@link DataIdentifier}s from the rows of a query on a request's offset.
 */
public class IdentifierQuery extends BaseDbAccess {

    private static final Logger log;

    /**
     * Index 4 is the query prefix; 0, 2 and 1 are the value, name and suffix column labels; 3 is
     * the debug message.
     */
    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[5];
        String[] __strings_target = decoded;
        int __strings_string_index = 0;
        String __strings_string_data = "";
        int __strings_next = -1;
        __strings_decoding_loop: while (true) {
            int __strings_case = __strings_next;
            char[] __strings_decrypted = __strings_string_data.toCharArray();
            int __strings_length = __strings_decrypted.length;
            int __strings_position = 0;
            // a one-character string is decoded before the first bounds check
            boolean __strings_flag = __strings_length == 1;
            while (true) {
                if (__strings_flag) {
                    do {
                        int __strings_mask;
                        // The mask cycles with period five over character positions, so positions
                        // 0 and 5 of a string get the same value.
                        switch (__strings_position % 5) {
                            case 0:
                                __strings_mask = 0x34;
                                break;
                            case 1:
                                __strings_mask = 0x7f;
                                break;
                            case 2:
                                __strings_mask = 0x53;
                                break;
                            case 3:
                                __strings_mask = 0x2b;
                                break;
                            default:
                                __strings_mask = 0x1b;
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
                    // Starting from case -1, the passes run default, 0, 1, 2 and 3, filling slots
                    // 0 to 4 in order. Case 3 is the only branch that leaves the outer loop.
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
                            __strings_target = decoded;
                            __strings_string_index = 3;
                            __strings_string_data = "";
                            __strings_next = 2;
                            continue __strings_decoding_loop;
                        case 2:
                            __strings_target[__strings_string_index] = __strings_string;
                            __strings_target = decoded;
                            __strings_string_index = 4;
                            __strings_string_data = "";
                            __strings_next = 3;
                            continue __strings_decoding_loop;
                        case 3:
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
        log = LoggerFactory.getLogger();
    }

    /**
     * Runs the identifier query for the offset of the given request and builds one identifier per row.
     *
     * @param syncRequest
     *        The {@link SyncRequest} whose offset completes the query
     * @return <code>DataIdentifier[]</code>
     * @throws SQLException
     */
    public DataIdentifier[] findIdentifiers(SyncRequest syncRequest) throws SQLException {
        log.debug(strings[(0)+3]);
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            // The offset is appended as text, so its string form becomes part of the SQL that is
            // prepared.
            statement = getConnection().prepareStatement(strings[(0)+4] + syncRequest.getOffset());
            result = statement.executeQuery();
            List<DataIdentifier> identifiers = new ArrayList<>();
            while (result.next()) {
                String identifierValue = result.getString(strings[(0)+0]);
                String namePart = result.getString(strings[(0)+2]);
                String nameSuffix = result.getString(strings[(0)+1]);
                // The name is namePart alone when nameSuffix is null, otherwise the two joined by
                // one space: name "A" and suffix "B" give "A B". String concatenation renders a
                // null namePart as "null", so a null name with suffix "B" gives "null B".
                identifiers.add(new DataIdentifier(identifierValue, namePart + ((nameSuffix != null) ? " " + nameSuffix : "")));
            }
            // Returns an empty array when the query yields no rows. The zero-length argument lets
            // toArray allocate an array of the right size.
            return identifiers.toArray(new DataIdentifier[0]);
        } finally {
            DbUtils.closeStatement(statement);
            DbUtils.closeResultSet(result);
        }
    }
}
