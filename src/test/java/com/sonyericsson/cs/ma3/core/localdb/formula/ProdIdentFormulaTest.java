/*
 * Tests ProdIdentFormula.matchPriority. applyIdentifiers fills a cloned formula with the values of
 * an IdentifierSet. A phone, given as category to value, then gets the priority of the highest
 * term it matches, or NO_MATCH when it matches none.
 */
package com.sonyericsson.cs.ma3.core.localdb.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProdIdentFormulaTest {

    // Term 1 (priority 3): MODEL is one of the set's models. Term 2 (priority 8): the same, and REGION is
    // none of the set's regions.
    private final DataProdIdentificationFormula formula = new DataProdIdentificationFormula(0L, 1L, "f", "", "",
            new DataProdIdentificationFormulaTerm[] {
                    new DataProdIdentificationFormulaTerm(0L, new String[] { "MODEL" }, new boolean[] { false }, 3),
                    new DataProdIdentificationFormulaTerm(0L, new String[] { "MODEL", "REGION" },
                            new boolean[] { false, true }, 8) });

    /**
     * A null region leaves REGION out of the map instead of mapping it to null, so the phone lacks
     * that category.
     */
    private static Map<String, String> phone(String model, String region) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("MODEL", model);
        if (region != null) {
            map.put("REGION", region);
        }
        return map;
    }

    /**
     * The set holds models K800 and K810 and region CN, and it is applied to a clone of the
     * formula before matching.
     */
    private int priorityFor(Map<String, String> phone) {
        IdentifierSet set = new IdentifierSet(1, 1L);
        set.addIdentifier(new DataIdentifier("MODEL", "K800"));
        set.addIdentifier(new DataIdentifier("MODEL", "K810"));
        set.addIdentifier(new DataIdentifier("REGION", "CN"));
        ProdIdentFormula f = (ProdIdentFormula) new ProdIdentFormula(formula).clone();
        f.applyIdentifiers(set);
        return f.matchPriority(phone);
    }

    @Test
    void theHighestMatchingTermGivesThePriority() {
        // K810 is one of the models and EU is not CN, so term 2 matches at 8. Term 1 also matches
        // at 3, and the higher priority wins.
        assertEquals(8, priorityFor(phone("K810", "EU")));
    }

    @Test
    void aCategoryThePhoneLacksFailsEvenWhenExcluding() {
        // K800 satisfies term 1 at 3. Term 2 fails because the phone has no REGION, which leaves
        // 3.
        assertEquals(3, priorityFor(phone("K800", null)));
    }

    @Test
    void noMatchingTermGivesNoMatch() {
        // W810 is none of the set's models, so neither term matches.
        assertEquals(ProdIdentFormula.NO_MATCH, priorityFor(phone("W810", "EU")));
    }
}
