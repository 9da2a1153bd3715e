/*
 * Tests PriorityOrder.collectOrderedIds. It is given a map from each product to its formula and a
 * phone's identifiers by category. It keeps the products whose formula matches and returns the ids
 * of those at the highest matching priority, in the map's order. FormulaCache holds static state,
 * so it is cleared after each test to keep the tests apart.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FlagHolder;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FormulaCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PriorityOrderTest {

    /**
     * This is a formula of one MODEL term that is not excluded, at the given priority. It matches
     * when the phone's MODEL is one of the product's values.
     */
    private static DataProdIdentificationFormula formula(long id, int priority) {
        return new DataProdIdentificationFormula(0L, id, "f" + id, "", "", new DataProdIdentificationFormulaTerm[] {
                new DataProdIdentificationFormulaTerm(0L, new String[] { "MODEL" }, new boolean[] { false }, priority) });
    }

    private static FlagHolder product(long id, String model) {
        // The first argument is the id that collectOrderedIds returns for the product.
        return new FlagHolder(id, 1L, new DataIdentifier[] { new DataIdentifier("MODEL", model) });
    }

    @AfterEach
    void clearCache() {
        FormulaCache.clear();
    }

    @Test
    void ordersOnlyTheProductsOfTheHighestPriority() {
        // A LinkedHashMap keeps insertion order, which makes 200 come before 300 in the expected
        // list.
        Map<FlagHolder, DataProdIdentificationFormula> products = new LinkedHashMap<FlagHolder, DataProdIdentificationFormula>();
        products.put(product(100, "K800"), formula(1, 4));
        products.put(product(200, "K800"), formula(2, 6));
        products.put(product(300, "K800"), formula(3, 6));
        products.put(product(400, "W810"), formula(4, 9));

        // Product 100 matches at 4, and 200 and 300 both match at 6. Product 400 has priority 9,
        // but W810 is not K800, so it does not match. The highest priority is 6, which gives [200,
        // 300].
        assertEquals(Arrays.asList(200L, 300L),
                PriorityOrder.collectOrderedIds(products, Collections.singletonMap("MODEL", "K800")));
    }
}
