/*
 * Picks, from a list of identifier sets, the ones that best fit the product identifiers given at
 * construction. The identifiers are turned into a key map once. mapPositions then looks up each
 * entry's cached formula, loads the entry's identifiers into it and scores it against that map. It
 * returns the kinds of the top-scoring entries and uses RankedEntry to keep each score with its
 * entry between its two passes.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.product.ident.ProductIdent;
import com.sonyericsson.cs.ma.product.ident.ProductIdents;
import com.sonyericsson.cs.ma3.core.localdb.formula.FormulaCache;
import com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet;
import com.sonyericsson.cs.ma3.core.localdb.formula.ProdIdentFormula;
import com.sonyericsson.cs.ma3.core.localdb.internal.ErrorCodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class EntryOrdering {
    private static final Logger log;
    private static final String TEXT;

    static {
        TEXT = decode("");
        log = LoggerFactory.getLogger();
    }

    /**
     * Built once by the constructor and reused for every matchPriority call; nothing reassigns it
     * afterwards.
     */
    private final Map<String, String> keyMap;

    // The string literal of this class is stored XOR-masked with a five step key.
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    public EntryOrdering(final Collection<ProductIdent> idents) {
        this.keyMap = ProductIdents.toMap(idents);
    }

    // Returns the kinds of all entries that share the highest match priority.
    public List<Integer> mapPositions(final List<IdentifierSet> entries) {
        final List<RankedEntry> rankedEntries = new ArrayList<RankedEntry>();
        // Starts at -1, so if no entry matches it stays -1 and the second loop collects nothing,
        // which gives an empty list.
        int highestRank = -1;
        for (final IdentifierSet entry : entries) {
            final ProdIdentFormula formula = FormulaCache.getFormula(entry.getKey());
            // An entry whose key has no cached formula is logged with that key and skipped, so it
            // takes no part in the ranking.
            if (formula == null) {
                log.warn(ErrorCodes.EC_B4_015, TEXT + entry.getKey());
                continue;
            }
            // The identifiers are applied first so that the score taken on the next line is
            // computed with this entry's values loaded into the formula.
            formula.applyIdentifiers(entry);
            final int entryRank = formula.matchPriority(keyMap);
            // A score of -1 means no match, and such entries are not kept; taking the max with -1
            // can never raise highestRank.
            if (entryRank != -1) {
                rankedEntries.add(new RankedEntry(entryRank, entry));
            }
            highestRank = Math.max(highestRank, entryRank);
        }

        final List<Integer> resultList = new ArrayList<Integer>();
        // For example, scores 2, -1, 5, 5 give highestRank 5, so the kinds of the third and fourth
        // entries come back in input order; every tied entry is kept, so the same kind may appear
        // twice.
        for (final RankedEntry rentry : rankedEntries) {
            if (RankedEntry.getRank(rentry) == highestRank) {
                resultList.add(RankedEntry.getEntry(rentry).getKind());
            }
        }
        return resultList;
    }
}
