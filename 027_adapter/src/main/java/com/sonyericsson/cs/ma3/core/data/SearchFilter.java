package com.sonyericsson.cs.ma3.core.data;

/**
 * The product and market a search for services is restricted to.
 */
public interface SearchFilter {

    String getProductName();

    String getProductVersion();

    String getRegion();

    String getLanguage();
}
