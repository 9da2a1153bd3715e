/*
 * Records a file content's length, CRC, encryption flag and encryption type id, with audit data
 * held by DataObject. Neither constructor sets aIsEncrypted, so it stays false until it is
 * assigned directly, whatever aEncryptionTypeId holds.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * Information about a file's encryption type and status.
 */
public class DataFileContentInfo extends DataObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public long aLength;
    public long aCRC;
    public boolean aIsEncrypted;
    public long aEncryptionTypeId;

    /**
     * Only the id reaches DataObject here; the audit fields are left to its one-argument
     * constructor.
     */
    public DataFileContentInfo(long aId, long aLength, long aCRC, long aEncryptionTypeId) {
        super(aId);
        this.aLength = aLength;
        this.aCRC = aCRC;
        this.aEncryptionTypeId = aEncryptionTypeId;
    }

    public DataFileContentInfo(long aId, long aCreated, long aCreatedById,
            long aModified, String aModifiedByString, long aLength, long aCRC, long aEncryptionTypeId) {
        super(aId, aCreated, aCreatedById, aModified, aModifiedByString);
        this.aLength = aLength;
        this.aCRC = aCRC;
        this.aEncryptionTypeId = aEncryptionTypeId;
    }
}
