package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Records what a service did for the usage statistics.
 */
public interface StatisticsUtil {

    /** Adds a piece of information to the record of the service run. */
    void addInformation(String information);
}
