/*
 * Carries one product identification formula as sent by the server: its id, name, two string forms
 * of the formula and its terms as an array of DataProdIdentificationFormulaTerm.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A product identification formula: terms, each matching when all its identifier categories match.
 */
public class DataProdIdentificationFormula implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aLastUpdated;

    public long aId;

    public String aName;

    public String aLogicalFormula;

    public String aTextFormula;

    public DataProdIdentificationFormulaTerm[] aTerms;

    /**
     * The last update time comes first, ahead of the id, and the terms array is stored as given,
     * not copied.
     */
    public DataProdIdentificationFormula(long aLastUpdated, long aId, String aName, String aLogicalFormula,
            String aTextFormula, DataProdIdentificationFormulaTerm[] aTerms) {
        this.aLastUpdated = aLastUpdated;
        this.aId = aId;
        this.aName = aName;
        this.aLogicalFormula = aLogicalFormula;
        this.aTextFormula = aTextFormula;
        this.aTerms = aTerms;
    }
}
