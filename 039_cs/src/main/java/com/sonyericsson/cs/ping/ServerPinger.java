package com.sonyericsson.cs.ping;

/**
 * Implementations decide what counts as reachable; callers see only true or false.
 */
public interface ServerPinger {

    /**
     * Ping the server (or other kind of host) to find out if it is reachable
     * on the network
     *
     * @return boolean is the Server reachable?
     */
    public boolean pingServer();

}
