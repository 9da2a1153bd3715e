/*
 * Tests EntryOrdering. It is given a phone's ProductIdents and a list of IdentifierSets, and
 * returns the kinds of the entries whose cached formula matches at the highest priority. An
 * entry's key lines up with the id of the formula added to the static FormulaCache (10, 20, 30),
 * so the cache must be filled before mapPositions runs.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.product.ident.ProductIdent;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.sonyericsson.cs.ma3.core.localdb.formula.FormulaCache;
import com.sonyericsson.cs.ma3.core.localdb.formula.IdentifierSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EntryOrderingTest {

    // A formula of one term matching when the MODEL identifier is one of the entry's MODEL values.
    private static DataProdIdentificationFormula modelFormula(long id, int priority) {
        // The only term names the single category MODEL with a false flag, so it matches when the
        // phone's MODEL is among the entry's MODEL values, at the given priority.
        return new DataProdIdentificationFormula(0L, id, "f" + id, "", "", new DataProdIdentificationFormulaTerm[] {
                new DataProdIdentificationFormulaTerm(0L, new String[] { "MODEL" }, new boolean[] { false }, priority) });
    }

    /**
     * The kind is what mapPositions returns for a picked entry. The key ties the entry to the
     * formula with the same id.
     */
    private static IdentifierSet entry(int kind, long key, String model) {
        IdentifierSet set = new IdentifierSet(kind, key);
        set.addIdentifier(new DataIdentifier("MODEL", model));
        return set;
    }

    @AfterEach
    void clearCache() {
        // FormulaCache is static, so without this, formulas added by one test would still be
        // present in the next.
        FormulaCache.clearCache();
    }

    @Test
    void picksTheEntriesOfTheHighestMatchingPriority() {
        FormulaCache.addFormula(modelFormula(10, 5));
        FormulaCache.addFormula(modelFormula(20, 7));
        FormulaCache.addFormula(modelFormula(30, 9));
        EntryOrdering ordering = new EntryOrdering(Arrays.asList(new ProductIdent("MODEL", "K800")));

        // Entry 1 matches at priority 5 and entry 2 at priority 7. Entry 3's formula has priority
        // 9, but its MODEL is W810, not K800, so it does not match. The highest matching priority
        // is 7, which gives [2].
        List<Integer> kinds = ordering.mapPositions(Arrays.asList(entry(1, 10, "K800"), entry(2, 20, "K800"),
                entry(3, 30, "W810")));

        assertEquals(Collections.singletonList(2), kinds);
    }

    @Test
    void noMatchingEntryGivesNoPosition() {
        FormulaCache.addFormula(modelFormula(10, 5));
        EntryOrdering ordering = new EntryOrdering(Arrays.asList(new ProductIdent("MODEL", "K800")));

        // With nothing matching, the result is an empty list, not null.
        assertTrue(ordering.mapPositions(Arrays.asList(entry(1, 10, "W810"))).isEmpty());
    }
}
