package com.sonyericsson.cs.ma.tess.api.device;

/**
 * What the identification found out about the phone a service runs on. Services declare it for injection; the client registers an adapter for it.
 */
public interface IdentificationResult {
}
