package com.sonyericsson.cs.ma.tess.api;

/**
 * The client a service runs in. Services declare it for injection; the client registers an adapter for it.
 */
public interface ClientEnvironment {
}
