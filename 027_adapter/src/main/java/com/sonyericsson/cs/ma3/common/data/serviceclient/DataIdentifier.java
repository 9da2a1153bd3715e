/*
 * Pairs an identifier category with a value, plus an optional client description. The getters
 * expose only the category and the value.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An identifier of a phone or product: a category (such as a model) and its value.
 */
public class DataIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aIdentifierCategory;

    public String aIdentifierValue;

    /**
     * May be null, and no getter returns it, so callers read the field directly.
     */
    public String aClientDescription;

    /**
     * Delegates to the three-argument constructor, leaving the client description null.
     */
    public DataIdentifier(String aIdentifierCategory, String aIdentifierValue) {
        this(aIdentifierCategory, aIdentifierValue, null);
    }

    public DataIdentifier(String aIdentifierCategory, String aIdentifierValue, String aClientDescription) {
        this.aIdentifierCategory = aIdentifierCategory;
        this.aIdentifierValue = aIdentifierValue;
        this.aClientDescription = aClientDescription;
    }

    public String getCategory() {
        return aIdentifierCategory;
    }

    public String getValue() {
        return aIdentifierValue;
    }
}
