/*
 * Runs as a shutdown-hook body: it aborts the owning channel's host connection, skipping channels
 * whose connection is still null because internalOpen never ran.
 */
package com.sonyericsson.cs.ma3.core.device.io;

/**
 * Aborts the connection of the owning channel, if any.
 */
class ConnectionReleaseTask implements Runnable {
    final HostCommunicationChannel owner;

    ConnectionReleaseTask( final HostCommunicationChannel owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (HostCommunicationChannel.getConnection(this.owner) != null) {
            HostCommunicationChannel.getConnection(this.owner).abort();
        }
    }
}
