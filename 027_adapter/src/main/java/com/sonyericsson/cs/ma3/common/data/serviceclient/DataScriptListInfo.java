package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script as listed by the server: its keys, names and the identifiers it applies to.
 */
public class DataScriptListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aScriptId;

    public long aDomainId;

    public String aScriptName;

    public String aServiceName;

    public DataIdentifier[] aIdentifiers;

    public DataScriptListInfo(long aScriptId, long aDomainId, String aScriptName, String aServiceName,
            DataIdentifier[] aIdentifiers) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
        this.aScriptName = aScriptName;
        this.aServiceName = aServiceName;
        this.aIdentifiers = aIdentifiers;
    }
}
