package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A code record. Only the members of {@link DataObject} are used in this tree.
 */
public class DataCode extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataCode(final long aId) {
        super(aId);
    }
}
