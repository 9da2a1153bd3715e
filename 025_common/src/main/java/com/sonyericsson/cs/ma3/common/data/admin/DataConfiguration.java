package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A configuration record. Only the members of {@link DataObject} are used in this tree.
 */
public class DataConfiguration extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataConfiguration(final long aId) {
        super(aId);
    }
}
