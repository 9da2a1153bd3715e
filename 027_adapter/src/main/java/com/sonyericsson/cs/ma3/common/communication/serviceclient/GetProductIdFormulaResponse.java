/*
 * Returns an array of DataProdIdentificationFormula, set in the constructor and returned uncopied
 * by getFormulas.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

/**
 * The product identification formulas.
 */
public class GetProductIdFormulaResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Holds everything the call returns; no count or version is sent alongside.
     */
    private DataProdIdentificationFormula[] aFormulas;

    public GetProductIdFormulaResponse(DataProdIdentificationFormula[] formulas) {
        aFormulas = formulas;
    }

    public DataProdIdentificationFormula[] getFormulas() {
        return aFormulas;
    }
}
