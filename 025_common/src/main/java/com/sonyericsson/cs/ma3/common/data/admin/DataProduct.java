package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A product record (admin side). Only the members of {@link DataObject} are used in this tree.
 */
public class DataProduct extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataProduct(final long aId) {
        super(aId);
    }
}
