package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The server key of a script: its script id within its domain.
 */
public class DataScriptDomainId implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aScriptId;

    public long aDomainId;

    public DataScriptDomainId(long aScriptId, long aDomainId) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }
}
