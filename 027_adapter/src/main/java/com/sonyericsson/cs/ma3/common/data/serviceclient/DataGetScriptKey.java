/*
 * Holds the five values a script version is fetched by. The constructor sets each in parameter
 * order.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key for fetching a script version.
 */
public class DataGetScriptKey implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Script id and domain id together name the script, as in DataScriptDomainId. Version number
     * and last update time pick one version of it.
     */
    public long aScriptId;

    public long aDomainId;

    public long aScriptVersionNumber;

    public long aScriptLastUpdated;

    public long aSecurePass;

    public DataGetScriptKey(long aScriptId, long aDomainId, long aScriptVersionNumber, long aScriptLastUpdated,
            long aSecurePass) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
        this.aScriptVersionNumber = aScriptVersionNumber;
        this.aScriptLastUpdated = aScriptLastUpdated;
        this.aSecurePass = aSecurePass;
    }
}
