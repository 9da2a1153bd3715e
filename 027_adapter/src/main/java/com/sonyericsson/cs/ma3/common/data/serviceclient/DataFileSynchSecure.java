package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch data of a file that is to be fetched, with the pass for fetching it.
 */
public class DataFileSynchSecure extends DataFileSynch {

    private static final long serialVersionUID = 1L;

    /** Pass the server gave for fetching the file's content. */
    public long aSecurePass;

    public DataFileSynchSecure(long aFileId, long aFileVersionId, long aFileLastUpdated,
            long aFileVersionLastUpdated, long aFileContentInfoId, long aFileContentLength, String aFileSecurityTag,
            int aFileReleaseStatus, long aSecurePass) {
        super(aFileId, aFileVersionId, aFileLastUpdated, aFileVersionLastUpdated, aFileContentInfoId,
                aFileContentLength, aFileSecurityTag, aFileReleaseStatus);
        this.aSecurePass = aSecurePass;
    }
}
