package com.sonyericsson.cs.ma3.core.data;

/**
 * What a search for services on the server asks for: a time span and a filter.
 */
public interface SearchCriteria {

    SearchFilter getFilter();

    /** @return the start of the time span, in milliseconds */
    long getFromDate();

    /** @return the end of the time span, in milliseconds */
    long getToDate();
}
