/*
 * Carries one script as sent by the server: its keys, run settings, rows, identifiers and service
 * metadata. The constructor assigns every field from its parameter without checks or copies, and
 * all fields stay public and mutable. The three getters return the key pair and the identifier
 * array.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script (service) of the server: its keys, rows, identifiers and settings.
 */
public class DataScript implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Script id and domain id together name the script, matching DataScriptDomainId and the first
     * two values of DataGetScriptKey.
     */
    public long aScriptId;

    public long aDomainId;

    public String aScriptName;

    public long aMinAppVersion;

    public String aClientDescription;

    public boolean aOnlineOnly;

    public boolean aSendFeedback;

    /**
     * Held as an int here, while DataGetScriptKey and DataScriptSynch keep the script version
     * number as a long.
     */
    public int aVersionNumber;

    public String aExcecutionExpression;

    public long aScriptLastUpdated;

    /**
     * May hold subclass rows that add a data file, an icon or a sub-script, each carried by its
     * own row object.
     */
    public DataScriptRow[] aScriptRows;

    public DataIdentifier[] aIdentifiers;

    public long aProductFormulaId;

    public String aDomainName;

    public String aServiceName;

    public boolean aIsTestScript;

    public long aServiceCreatedDate;

    public long aServiceLastModifiedDate;

    public DataScript(long aScriptId, long aDomainId, String aScriptName, long aMinAppVersion,
            String aClientDescription, boolean aOnlineOnly, boolean aSendFeedback, int aVersionNumber,
            String aExcecutionExpression, long aScriptLastUpdated, DataScriptRow[] aScriptRows,
            DataIdentifier[] aIdentifiers, long aProductFormulaId, String aDomainName, String aServiceName,
            boolean aIsTestScript, long aServiceCreatedDate, long aServiceLastModifiedDate) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
        this.aScriptName = aScriptName;
        this.aMinAppVersion = aMinAppVersion;
        this.aClientDescription = aClientDescription;
        this.aOnlineOnly = aOnlineOnly;
        this.aSendFeedback = aSendFeedback;
        this.aVersionNumber = aVersionNumber;
        this.aExcecutionExpression = aExcecutionExpression;
        this.aScriptLastUpdated = aScriptLastUpdated;
        this.aScriptRows = aScriptRows;
        this.aIdentifiers = aIdentifiers;
        this.aProductFormulaId = aProductFormulaId;
        this.aDomainName = aDomainName;
        this.aServiceName = aServiceName;
        this.aIsTestScript = aIsTestScript;
        this.aServiceCreatedDate = aServiceCreatedDate;
        this.aServiceLastModifiedDate = aServiceLastModifiedDate;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    /**
     * Returns the stored array itself, so changes made through it reach this script.
     */
    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }
}
