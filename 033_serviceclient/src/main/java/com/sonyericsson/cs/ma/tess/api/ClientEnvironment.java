package com.sonyericsson.cs.ma.tess.api;

/**
 * The client a service runs in.
 */
public interface ClientEnvironment {

    /** @return the version of the client */
    String getClientVersion();
}
