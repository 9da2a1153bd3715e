/*
 * Holds the four values a product version is fetched by, all public and mutable: product id,
 * version number, last update time and the pass. The constructor sets each in parameter order.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key for fetching a product version.
 */
public class DataGetProductKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aId;

    public long aProductVersionNumber;

    public long aProductLastUpdated;

    public long aSecurePass;

    public DataGetProductKey(long aId, long aProductVersionNumber, long aProductLastUpdated, long aSecurePass) {
        this.aId = aId;
        this.aProductVersionNumber = aProductVersionNumber;
        this.aProductLastUpdated = aProductLastUpdated;
        this.aSecurePass = aSecurePass;
    }
}
