package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The synch data of a product: the keys that tell whether the local copy is current, and its icon.
 */
public class DataProductSynch implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aId;

    public long aProductVersionNumber;

    public long aProductLastUpdated;

    public DataIconSynchResult aIconSynch;

    /** Pass the server gave for fetching the product. */
    public long aSecurePass;
}
