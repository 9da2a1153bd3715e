/*
 * Keeps one shared answer to whether the server can be reached: checkAvailability pings through
 * the current pinger and caches the result, which stays until a forced check or setPinger clears
 * it.
 */
package com.sonyericsson.cs.net.server;

import com.sonyericsson.cs.ping.ServerPinger;

/**
 * Watches whether the server can be reached, with the pinger the network set-up chose.
 */
public final class ServerMonitor {

    private static final ServerMonitor INSTANCE = new ServerMonitor();

    private volatile ServerPinger pinger;
    private final Controller controller = new Controller();

    private ServerMonitor() {
    }

    public static ServerMonitor getInstance() {
        return INSTANCE;
    }

    /** Sets how the server is pinged; the last answer is forgotten. */
    public void setPinger(final ServerPinger newPinger) {
        this.pinger = newPinger;
        // Forgetting makes the next check ping with the new pinger rather than reuse the old
        // pinger's answer.
        controller.forget();
    }

    public ServerController getServerController() {
        return controller;
    }

    private final class Controller implements ServerController {

        private Boolean available;

        @Override
        public synchronized boolean checkAvailability(final boolean force) {
            if (force || available == null) {
                // Read once, so setPinger cannot swap it between the null test and the ping; no
                // pinger counts as unreachable.
                final ServerPinger current = pinger;
                available = Boolean.valueOf(current != null && current.pingServer());
            }
            return available.booleanValue();
        }

        @Override
        public synchronized boolean isAvailable() {
            return available != null && available.booleanValue();
        }

        synchronized void forget() {
            available = null;
        }
    }
}
