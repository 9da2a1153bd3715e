package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A term of a product identification formula, with the priority it gives when it matches.
 */
public class DataProdIdentificationFormulaTerm implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aLastUpdated;

    /** Identifier categories of the term. */
    public String[] aCategories;

    /** For each category: true when the category excludes its values. */
    public boolean[] aNot;

    public int aPriority;

    public DataProdIdentificationFormulaTerm(long aLastUpdated, String[] aCategories, boolean[] aNot,
            int aPriority) {
        this.aLastUpdated = aLastUpdated;
        this.aCategories = aCategories;
        this.aNot = aNot;
        this.aPriority = aPriority;
    }
}
