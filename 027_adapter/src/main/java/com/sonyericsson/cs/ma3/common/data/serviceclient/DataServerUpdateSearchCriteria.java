/*
 * Bundles the filters for searching update scripts: a from date and a to date as long values, plus
 * four product strings. The constructor sets all six in order without checking that the from date
 * precedes the to date or that the strings are non-null.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Criteria the server's update scripts are searched by: a date range and the product.
 */
public class DataServerUpdateSearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aFromDate;

    public long aToDate;

    public String aProductName;

    public String aProductVersion;

    public String aRegion;

    public String aLanguage;

    public DataServerUpdateSearchCriteria(long aFromDate, long aToDate, String aProductName,
            String aProductVersion, String aRegion, String aLanguage) {
        this.aFromDate = aFromDate;
        this.aToDate = aToDate;
        this.aProductName = aProductName;
        this.aProductVersion = aProductVersion;
        this.aRegion = aRegion;
        this.aLanguage = aLanguage;
    }
}
