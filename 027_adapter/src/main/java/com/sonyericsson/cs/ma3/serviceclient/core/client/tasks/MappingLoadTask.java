package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.core.localdb.ProdIdentificationFormulaDao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Loads the mapping from phone identification to products (the product identification formulas)
 * from the local database for the session.
 */
public class MappingLoadTask {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    private static volatile List<DataProdIdentificationFormula> formulas = Collections.emptyList();

    /** @throws CoreException if the local database cannot be read */
    public void run() throws CoreException {
        try {
            formulas = Collections.unmodifiableList(ProdIdentificationFormulaDao.loadAllFormulas());
            LOGGER.debug(String.valueOf(formulas.size()));
        } catch (final SQLException e) {
            throw new CoreException(e.getMessage(), e);
        }
    }

    /** @return the formulas loaded last */
    public static List<DataProdIdentificationFormula> getFormulas() {
        return formulas;
    }
}
