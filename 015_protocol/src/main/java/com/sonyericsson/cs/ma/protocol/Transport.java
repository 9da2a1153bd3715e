package com.sonyericsson.cs.ma.protocol;

/**
 * A protocol as it is handed to the layer above it, which talks through it to a phone.
 */
public interface Transport {
}
