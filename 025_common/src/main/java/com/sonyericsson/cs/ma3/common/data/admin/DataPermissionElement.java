package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A permission element of the static admin lists. Only the members of {@link DataObject} are used in this tree.
 */
public class DataPermissionElement extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataPermissionElement(final long aId) {
        super(aId);
    }
}
