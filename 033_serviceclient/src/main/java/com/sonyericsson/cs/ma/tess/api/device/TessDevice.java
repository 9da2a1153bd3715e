package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The phone a service runs on. Services declare it for injection; the client registers an adapter for it.
 */
public interface TessDevice {
}
