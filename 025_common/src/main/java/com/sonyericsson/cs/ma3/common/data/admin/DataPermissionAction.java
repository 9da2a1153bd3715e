package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A permission action of the static admin lists. Only the members of {@link DataObject} are used in this tree.
 */
public class DataPermissionAction extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataPermissionAction(final long aId) {
        super(aId);
    }
}
