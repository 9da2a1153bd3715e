package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;
import com.sonyericsson.cs.ma3.core.localdb.formula.FormulaCache;

import java.sql.SQLException;
import java.util.List;

/**
 * Loads the mapping from phone identification to products (the product identification formulas)
 * from the local database into the formula cache, for the session.
 */
public class MappingLoadTask {

    /** @throws CoreException if the local database cannot be read */
    public void run() throws CoreException {
        try {
            final List<DataProdIdentificationFormula> formulas = ProdIdentificationFormulaDao.loadAllFormulas();
            FormulaCache.clearCache();
            for (final DataProdIdentificationFormula formula : formulas) {
                FormulaCache.addFormula(formula);
            }
        } catch (final SQLException e) {
            throw new CoreException(e.getMessage(), e);
        }
    }
}
