package com.sonyericsson.cs.ma.tess.api.device;

/**
 * What the identification found out about the phone a service runs on.
 */
public interface IdentificationResult {

    /** @return the value of an identifier category, or null when the phone has none */
    String getIdentifier(String category);
}
