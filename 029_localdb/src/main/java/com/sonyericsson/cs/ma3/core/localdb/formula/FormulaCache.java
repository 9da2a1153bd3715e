package com.sonyericsson.cs.ma3.core.localdb.formula;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.Hashtable;

/**
 * Simple typesafe cache of product identification formulas.
 *
 * <h2>Notes</h2>
 * <ul>
 * <li>NOT thread safe</li>
 * <li>Cache must be explicitly reset with {@link #clearCache()} in order to
 * remove stale data.
 * </ul>
 *
 */
public class FormulaCache {

    /**
     * Log tag, stored XOR-masked.
     */
    private static final String logTag = decode("");

    private static Logger log = LoggerFactory.getLogger();

    /**
     * backing datastructure map whose keys are formula ids and which
     * stores ProdIdentFormula objects.
     */
    private static Hashtable<Long, ProdIdentFormula> cache = new Hashtable<Long, ProdIdentFormula>();

    /**
     * Private constructor to prevent instantiation.
     */
    private FormulaCache() {
    }

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Clears the local cache.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Add formula to cache. Data is assumed to be fresh and up to date in
     * cache.
     *
     * @param aFormula
     *            Formula to add
     */
    public static void addFormula(DataProdIdentificationFormula aFormula) {
        ProdIdentFormula pf = new ProdIdentFormula(aFormula);
        cache.put(new Long(aFormula.aId), pf);
    }

    /**
     * Getter for the formula with the given id.
     *
     * @param anId
     *            long
     * @return ProdIdentFormula
     */
    public static ProdIdentFormula getFormula(long anId) {
        // check cache
        ProdIdentFormula pf = cache.get(new Long(anId));
        // check repository
        if (pf == null) {
            try {
                DataProdIdentificationFormula idf = ProdIdentificationFormulaDao.loadFormula(anId);
                // store to cache
                if (idf != null) {
                    pf = new ProdIdentFormula(idf);
                    cache.put(new Long(anId), pf);
                }
            } catch (Exception e) {
                log.error(ErrorCodes.EC_B4_012, logTag, e);
            }
        }
        // return result
        if (pf != null) {
            return (ProdIdentFormula) pf.clone();
        } else {
            return null;
        }
    }

}
