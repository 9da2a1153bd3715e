package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of a file: the keys that tell whether a local copy is current.
 */
public class DataFileSynch extends DataFileSynchResult {

    private static final long serialVersionUID = 1L;

    public long aFileId;

    public long aFileVersionId;

    public long aFileLastUpdated;

    public long aFileVersionLastUpdated;

    public long aFileContentInfoId;

    public long aFileContentLength;

    public String aFileSecurityTag;

    public int aFileReleaseStatus;

    public DataFileSynch(long aFileId, long aFileVersionId, long aFileLastUpdated, long aFileVersionLastUpdated,
            long aFileContentInfoId, long aFileContentLength, String aFileSecurityTag, int aFileReleaseStatus) {
        this.aFileId = aFileId;
        this.aFileVersionId = aFileVersionId;
        this.aFileLastUpdated = aFileLastUpdated;
        this.aFileVersionLastUpdated = aFileVersionLastUpdated;
        this.aFileContentInfoId = aFileContentInfoId;
        this.aFileContentLength = aFileContentLength;
        this.aFileSecurityTag = aFileSecurityTag;
        this.aFileReleaseStatus = aFileReleaseStatus;
    }

    /**
     * The synch data (keys) of a file; the release status is not known from the file alone.
     */
    public DataFileSynch(DataFile file) {
        this(file.aFileId, file.aFileVersionId, file.aFileLastUpdate, file.aFileVersionLastUpdate,
                file.aFileContentInfoId, file.aFileContentLength, file.aFileSecurityTag, -1);
    }

    public long getFileContentLength() {
        return aFileContentLength;
    }
}
