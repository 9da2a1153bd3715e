package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * Names of the local copies of data files.
 */
public final class LocalFileNames {

    private LocalFileNames() {
    }

    /**
     * @return the name of the local copy of the file version given by its synch keys
     */
    public static String build(long fileVersionId, long fileLastUpdated, long fileVersionLastUpdated,
            long fileContentInfoId, long fileContentLength, String fileSecurityTag) {
        return fileVersionId + "_" + fileLastUpdated + "_" + fileVersionLastUpdated + "_" + fileContentInfoId + "_"
                + fileContentLength + "_" + fileSecurityTag;
    }
}
