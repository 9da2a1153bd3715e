package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Records what a service did for the usage statistics. Services declare it for injection; the client registers an adapter for it.
 */
public interface StatisticsUtil {
}
