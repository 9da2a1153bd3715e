/*
 * Identifies one file version by its id and two last-updated stamps, one for the file and one for
 * the version, plus a securePass value, to ask where its content can be fetched. All four longs
 * are set by the constructor and have getters; getProcedureName gives the shared name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks where the content of a file version can be downloaded.
 */
@SuppressWarnings("nls")
public class GetFileContent2Request extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private long aFileVersionId;

    /**
     * The constructor takes the file stamp before the version stamp; both are long, so a swap in a
     * call compiles without error.
     */
    private long aFileLastUpdated;

    private long aFileVersionLastUpdated;

    /**
     * A long passed through unchanged; this class neither derives nor checks it.
     */
    private long aSecurePass;

    public GetFileContent2Request(long fileVersionId, long fileLastUpdated, long fileVersionLastUpdated, long securePass) {
        aFileVersionId = fileVersionId;
        aFileLastUpdated = fileLastUpdated;
        aFileVersionLastUpdated = fileVersionLastUpdated;
        aSecurePass = securePass;
    }

    public long getFileVersionId() {
        return aFileVersionId;
    }

    public long getFileLastUpdated() {
        return aFileLastUpdated;
    }

    public long getFileVersionLastUpdated() {
        return aFileVersionLastUpdated;
    }

    public long getSecurePass() {
        return aSecurePass;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
