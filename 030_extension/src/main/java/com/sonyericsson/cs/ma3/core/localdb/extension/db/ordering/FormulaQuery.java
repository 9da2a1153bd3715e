/*
 * Reads one long column from a single query, and narrows a map of sync requests to those that are
 * not already stored and that appear in the list built from their formulas. A static initializer
 * fills a three-slot string table before the logger is created, and both methods take their SQL,
 * column label and log text from that table. filterProducts changes the caller's formulas map: it
 * removes the requests whose offsets are in existingIds, but only after it has copied every
 * formula into a map keyed by flags, so PriorityOrder also sees the formulas of removed requests.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.DbUtils;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.dao.BaseDbAccess;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FlagHolder;
import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncRequest;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads stored ids and filters sync requests by their {@link DataProdIdentificationFormula}s.
 */
public class FormulaQuery extends BaseDbAccess {

    private static final Logger log;

    /**
     * Filled once by the static block at indexes 0, 1 and 2; listIds uses index 0 as the query
     * text, 1 as the column label and 2 as the debug message.
     */
    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        String[] __strings_target = decoded;
        int __strings_string_index = 0;
        String __strings_string_data = "";
        int __strings_next = -1;
        // Each pass produces one entry. The pending data becomes a char array, which the inner
        // loop changes one character at a time; the result is interned and stored at the current
        // index, and then the switch picks the next slot or leaves.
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
                        switch (__strings_position % 5) {
                            case 0:
                                __strings_mask = 0x76;
                                break;
                            case 1:
                                __strings_mask = 0x42;
                                break;
                            case 2:
                                __strings_mask = 0x0d;
                                break;
                            case 3:
                                __strings_mask = 0x3e;
                                break;
                            default:
                                __strings_mask = 0x26;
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
                    // The case starts at -1, so the first pass takes the default branch and fills
                    // slot 0. Case 0 then fills slot 1, and case 1 fills slot 2 and ends the loop,
                    // giving the order 0, 1, 2.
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
        log = LoggerFactory.getLogger();
    }

    /**
     * Returns one Long per row, in the order the result set delivers them. A query with no rows
     * gives an empty list.
     */
    public List<Long> listIds() throws SQLException {
        log.debug(strings[(0)+2]);
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = getConnection().prepareStatement(strings[(0)+0]);
            result = statement.executeQuery();
            List<Long> ids = new ArrayList<>();
            while (result.next()) {
                ids.add(result.getLong(strings[(0)+1]));
            }
            return ids;
        } finally {
            // Runs even when the query throws. Under JDBC, closing a statement also closes its
            // current result set.
            DbUtils.closeStatement(statement);
            DbUtils.closeResultSet(result);
        }
    }

    /**
     * Returns the requests still in formulas whose offset is in the list from
     * PriorityOrder.collectOrderedIds, in the key-set order of formulas rather than the order of
     * that list. Example: with offsets 5 and 7 and existingIds [5], request 5 is removed from the
     * caller's map; if the list holds 7, the result is just the request with offset 7.
     */
    public List<SyncRequest> filterProducts(final Map<String, String> favoritesOrder, final List<Long> existingIds,
            final Map<SyncRequest, DataProdIdentificationFormula> formulas) throws SQLException {
        // key every formula by the flags of its request
        Map<FlagHolder, DataProdIdentificationFormula> flaggedFormulas = new HashMap<>();
        for (Map.Entry<SyncRequest, DataProdIdentificationFormula> entry : formulas.entrySet()) {
            SyncRequest request = entry.getKey();
            DataProdIdentificationFormula formula = entry.getValue();
            // This map is filled before the removal below. Keys that FlagHolder treats as equal
            // replace each other, so only the last such entry survives.
            flaggedFormulas.put(new FlagHolder(request.getOffset(), request.getRetryCount(), request.getIdentifiers()), formula);
        }

        // drop requests whose offset is already among the existing ids
        Iterator<SyncRequest> requests = formulas.keySet().iterator();
        while (requests.hasNext()) {
            SyncRequest request = requests.next();
            if (existingIds.contains(request.getOffset())) {
                // Removing through the key-set iterator deletes the mapping from the caller's map
                // without a ConcurrentModificationException. The map must support removal through
                // its key set.
                requests.remove();
            }
        }

        List<?> offsetOrder = PriorityOrder.collectOrderedIds(flaggedFormulas, favoritesOrder);

        List<SyncRequest> offsets = new ArrayList<>();
        for (SyncRequest id : formulas.keySet()) {
            // contains compares with equals, so the offset must match an element of offsetOrder in
            // both value and boxed type.
            if (offsetOrder.contains(id.getOffset())) {
                offsets.add(id);
            }
        }
        return offsets;
    }
}
