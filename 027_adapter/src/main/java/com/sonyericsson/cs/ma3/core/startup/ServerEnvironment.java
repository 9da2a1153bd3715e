package com.sonyericsson.cs.ma3.core.startup;

/**
 * The server the session works with.
 */
public interface ServerEnvironment {

    /** Returns the server's name, or null if it could not be asked. */
    String getServerName();

    /** Returns true if the server can be reached. */
    boolean serverAvailable();
}
