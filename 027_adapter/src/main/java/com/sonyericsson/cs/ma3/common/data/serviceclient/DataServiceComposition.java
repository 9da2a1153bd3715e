/*
 * Carries one service composition and lets callers pull out its data file attributes. Attributes
 * are held in a map from key to DataConfigurationAttribute. getFileAttributes scans that map and
 * collects the entries that are DataFileAttribute, keyed as in the source map. The constructor
 * stores the map and arrays without copying them.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A service composition: the code of a TESS service, its type and configuration attributes (data
 * files among them), and the identifiers of the phones it applies to.
 */
public class DataServiceComposition implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aServiceId;

    public long aConfigurationId;

    /**
     * Values may be of any DataConfigurationAttribute subclass, such as DataLongAttribute. The map
     * must be non-null when getFileAttributes is called, or iterating its entry set throws a
     * NullPointerException.
     */
    public Map<String, DataConfigurationAttribute> aAttributes;

    public String aCode;

    public String aServiceType;

    public String aServiceName;

    public String aServiceDescription;

    public long aDomainId;

    public String aDomainName;

    public boolean aOnlineOnly;

    public long aPidfId;

    public boolean aTestVersion;

    public DataIdentifier[] aDataIdentifier;

    public long aValidFrom;

    public DataServiceComposition(long aServiceId, long aConfigurationId,
            Map<String, DataConfigurationAttribute> aAttributes, String aCode, String aServiceType,
            String aServiceName, String aServiceDescription, long aDomainId, String aDomainName,
            boolean aOnlineOnly, long aPidfId, boolean aTestVersion, DataIdentifier[] aDataIdentifier,
            long aValidFrom) {
        this.aServiceId = aServiceId;
        this.aConfigurationId = aConfigurationId;
        this.aAttributes = aAttributes;
        this.aCode = aCode;
        this.aServiceType = aServiceType;
        this.aServiceName = aServiceName;
        this.aServiceDescription = aServiceDescription;
        this.aDomainId = aDomainId;
        this.aDomainName = aDomainName;
        this.aOnlineOnly = aOnlineOnly;
        this.aPidfId = aPidfId;
        this.aTestVersion = aTestVersion;
        this.aDataIdentifier = aDataIdentifier;
        this.aValidFrom = aValidFrom;
    }

    public String getServiceType() {
        return aServiceType;
    }

    public String getCode() {
        return aCode;
    }

    public Map<String, DataConfigurationAttribute> getAttributes() {
        return aAttributes;
    }

    /**
     * @return the data files among the attributes, by attribute key
     */
    public Map<String, DataFileSynch> getFileAttributes() {
        // A fresh map is built on each call, so adding to or removing from the result leaves
        // aAttributes unchanged.
        final Map<String, DataFileSynch> files = new HashMap<String, DataFileSynch>();
        for (Map.Entry<String, DataConfigurationAttribute> entry : aAttributes.entrySet()) {
            // Entries with other attribute types or with null values fail this test and are
            // skipped. For example, a map with count holding a DataLongAttribute and config
            // holding a DataFileAttribute yields a map holding only config.
            if (entry.getValue() instanceof DataFileAttribute) {
                files.put(entry.getKey(), ((DataFileAttribute) entry.getValue()).getAttributeValue());
            }
        }
        return files;
    }

    /**
     * Returns the stored array itself, so changes made through it reach this composition.
     */
    public DataIdentifier[] getDataIdentifier() {
        return aDataIdentifier;
    }
}
