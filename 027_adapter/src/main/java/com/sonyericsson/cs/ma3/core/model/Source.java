package com.sonyericsson.cs.ma3.core.model;

/**
 * Where a service comes from.
 */
public enum Source {
    /** The server's list of services. */
    SERVER,
    /** The local data. */
    LOCAL;
}
