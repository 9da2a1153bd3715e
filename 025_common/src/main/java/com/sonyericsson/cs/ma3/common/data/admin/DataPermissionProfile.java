package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A permission profile record. Only the members of {@link DataObject} are used in this tree.
 */
public class DataPermissionProfile extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataPermissionProfile(final long aId) {
        super(aId);
    }
}
