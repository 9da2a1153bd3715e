/*
 * Picks the ids of the flag holders whose identification formulas best match the given data. For
 * each entry, collectOrderedIds looks up the cached FormulaGroup, applies the holder's
 * identifiers, and scores the data with matchPriority, where -1 means no match. Matching entries
 * are stored with their priority while the highest score is tracked. A second pass returns only
 * the ids at that score, in the map's iteration order. Formulas with no cached group are logged
 * and skipped; the logger and message prefix are set in the static block.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FlagHolder;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FormulaCache;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FormulaGroup;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.internal.DbErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriorityOrder {
    private static final String MISSING_GROUP_MESSAGE;
    private static com.sonyericsson.cs.logging.Logger logger;
    public static int flowState;

    private PriorityOrder () {
        // do nothing.
    }

    /**
     * The result is empty when the map is empty or nothing matches: max stays -1 and no entry was
     * stored. For example, priorities 2, -1, 2 and 1 return the two holders that scored 2.
     */
    public static List<Long> collectOrderedIds(Map<FlagHolder, DataProdIdentificationFormula> in, Map<String, String> data) {
        final List<PriorityEntry> orderedList = new ArrayList<PriorityEntry>();
        int max = -1;

        for (Map.Entry<FlagHolder, DataProdIdentificationFormula> flagToFormula : in.entrySet()) {
            final FormulaGroup group = FormulaCache.get(flagToFormula.getValue());
            
            if (group != null) {
                // This runs before matchPriority for each holder, so each score is taken after
                // that holder's identifiers are applied.
                group.applyIdentifiers(flagToFormula.getKey());
                final int currentPriority = group.matchPriority(data);
                if (currentPriority != -1) {
                    PriorityEntry entry = new PriorityEntry(currentPriority, flagToFormula.getKey());
                    orderedList.add(entry);
                }
                // A non-matching -1 can also reach max here, but it never raises max above its
                // starting value.
                max = Math.max(max, currentPriority);
            } else {
                // The holder's name is appended to the fixed prefix, and the holder is left out of
                // the result.
                logger.error(DbErrorCode.EC_D1_00A, MISSING_GROUP_MESSAGE + flagToFormula.getKey().getName());
            }
        }
       
        final List<Long> ordered = new ArrayList<Long>();
        
        // only the entries with the highest priority are returned
        for (PriorityEntry entry : orderedList) {
            // All ties are kept: with priorities 3, 5 and 5, both 5 entries are returned and the 3
            // is dropped.
            if (entry.getPriority() == max) {
                ordered.add(Long.valueOf(entry.getKey().getId()));
            }
        }
        return ordered;
    }
    
    static {
        // XOR-decodes the embedded string
        char[] cs = "".toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            // The key repeats every five characters, so index 6 uses key 89.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 48;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        MISSING_GROUP_MESSAGE = new String(cs).intern();
        // The logger is set during class initialisation, so it exists before collectOrderedIds can
        // report a missing group.
        logger = com.sonyericsson.cs.logging.LoggerFactory.getLogger();
    }
}
