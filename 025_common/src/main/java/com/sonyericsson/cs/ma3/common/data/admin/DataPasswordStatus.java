package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A password status of the static admin lists. Only the members of {@link DataObject} are used in this tree.
 */
public class DataPasswordStatus extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataPasswordStatus(final long aId) {
        super(aId);
    }
}
