package com.sonyericsson.cs.ma.tess.api.statistics;

/**
 * Stores the diagnostic data a service collects. Services declare it for injection; the client registers an adapter for it.
 */
public interface DiagnosticsUtil {
}
