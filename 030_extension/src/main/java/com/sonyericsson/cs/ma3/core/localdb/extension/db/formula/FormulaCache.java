/*
 * Keeps one FormulaGroup per formula id in a static, synchronized Hashtable shared by all callers.
 * On a miss, get builds and stores a group; if building fails it logs the error and returns null.
 * Get always hands out a clone, so identifier values applied by a caller never reach the cached
 * copy.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.formula;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.internal.DbErrorCode;

import java.util.Hashtable;

public class FormulaCache {
    private static final Logger log = LoggerFactory.getLogger();
    private static Hashtable<Long, FormulaGroup> cache = new Hashtable<Long, FormulaGroup>();

    private FormulaCache() {
    }

    public static void clear() {
        cache.clear();
    }

    /**
     * Replaces any group already cached under the same id. Unlike get, construction errors
     * propagate to the caller.
     */
    public static void put(DataProdIdentificationFormula formula) {
        FormulaGroup group = new FormulaGroup(formula);
        cache.put(formula.aId, group);
    }

    public static FormulaGroup get(DataProdIdentificationFormula formula) {
        FormulaGroup group = cache.get(formula.aId);
        if (group == null) {
            try {
                group = new FormulaGroup(formula);
                cache.put(formula.aId, group);
            } catch (Exception e) {
                log.error(DbErrorCode.EC_D1_008, "", e);
            }
        }

        return group != null ? (FormulaGroup) group.clone() : null;
    }
}
