package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.DeepCopy;

import java.io.Serializable;

/**
 * Base of the admin data objects: the record id, the domain the object is visible in, the last
 * update (time and user), the owner label and the record status.
 */
public class DataObject implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** The primary key; 0 leaves it to be assigned when stored. */
    public long aId;
    public long aVisibleInDomainId;
    public long aLastUpdated;
    public long aLastUpdatedById;
    public String aOwnerString;
    /** The active status of the record. */
    public long aRecordStatusId;

    public DataObject(final long aId) {
        this.aId = aId;
    }

    public DataObject(final long aId, final long aVisibleInDomainId, final long aLastUpdated,
            final long aLastUpdatedById, final String aOwnerString) {
        this.aId = aId;
        this.aVisibleInDomainId = aVisibleInDomainId;
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aOwnerString = aOwnerString;
    }

    /**
     * Copies this object with everything it refers to.
     *
     * @return the copy.
     * @throws CloneNotSupportedException if the object graph cannot be copied.
     */
    public Object deepClone() throws CloneNotSupportedException {
        return DeepCopy.copy(this);
    }
}
