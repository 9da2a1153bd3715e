package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A domain record. Only the members of {@link DataObject} are used in this tree.
 */
public class DataDomain extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataDomain(final long aId) {
        super(aId);
    }
}
