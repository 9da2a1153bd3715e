package com.sonyericsson.cs.ma.protocol;

/**
 * An object that can be queried for current state.
 */
public interface StatusProvider {

    /**
     * Get current state.
     * @return Current state.
     */
    ProtocolState getState();
}
