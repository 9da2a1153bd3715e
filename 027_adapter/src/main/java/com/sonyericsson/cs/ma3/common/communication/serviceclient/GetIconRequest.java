/*
 * Identifies one icon by id, version and last-updated stamp; the three longs are set by the
 * constructor and read through getters, and getProcedureName names the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for an icon.
 */
@SuppressWarnings("nls")
public class GetIconRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private long aIconId;

    private long aVersion;

    private long aLastUpdated;

    /**
     * All three arguments are longs, so the order iconId, version, lastUpdated must be kept; a
     * swap compiles without error.
     */
    public GetIconRequest(long iconId, long version, long lastUpdated) {
        aIconId = iconId;
        aVersion = version;
        aLastUpdated = lastUpdated;
    }

    public long getIconId() {
        return aIconId;
    }

    public long getVersion() {
        return aVersion;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
