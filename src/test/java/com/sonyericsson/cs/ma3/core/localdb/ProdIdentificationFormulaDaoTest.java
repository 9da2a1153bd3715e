package com.sonyericsson.cs.ma3.core.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;
import com.sonyericsson.cs.ma3.core.localdb.extension.db.OpenStatementCounter;

import org.junit.jupiter.api.Test;

class ProdIdentificationFormulaDaoTest {

    @Test
    void insertingAFormulaWithTermsAndCategoriesLeavesNoStatementOpen() throws Exception {
        DataProdIdentificationFormula formula = new DataProdIdentificationFormula(0L, 1L, "f", "", "",
                new DataProdIdentificationFormulaTerm[] { new DataProdIdentificationFormulaTerm(0L,
                        new String[] { "MODEL", "REGION" }, new boolean[] { false, true }, 3) });
        try (OpenStatementCounter db = new OpenStatementCounter()) {
            ProdIdentificationFormulaDao.insertFormula(formula);
            assertEquals(0, db.open());
        }
    }
}
