package com.sonyericsson.cs.net.server;

/**
 * Knows whether the server can be reached.
 */
public interface ServerController {

    /**
     * Checks whether the server can be reached.
     *
     * @param force true to ask the server again, false to take the last answer if there is one
     * @return true if it can
     */
    boolean checkAvailability(boolean force);

    /** Returns the last answer, false before the first check. */
    boolean isAvailable();
}
