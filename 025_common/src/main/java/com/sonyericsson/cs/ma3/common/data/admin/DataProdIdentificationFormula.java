package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A product identification formula of the static admin lists. Only the members of {@link DataObject} are used in this tree.
 */
public class DataProdIdentificationFormula extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataProdIdentificationFormula(final long aId) {
        super(aId);
    }
}
