package com.sonyericsson.cs.ma.tess.api.protocols.a2;

/**
 * The address of the CPU of a phone that files are sent to.
 */
public interface CpuAddress {

    /** @return the address as the protocol names it */
    String getStringRepresentation();
}
