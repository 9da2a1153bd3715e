package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A domain group record. Only the members of {@link DataObject} are used in this tree.
 */
public class DataDomainGroup extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataDomainGroup(final long aId) {
        super(aId);
    }
}
