package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * A record status of the static admin lists. Only the members of {@link DataObject} are used in this tree.
 */
public class DataRecordStatus extends DataObject {
    private static final long serialVersionUID = 1L;

    public DataRecordStatus(final long aId) {
        super(aId);
    }
}
