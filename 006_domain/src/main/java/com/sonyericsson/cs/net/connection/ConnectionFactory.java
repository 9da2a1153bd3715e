package com.sonyericsson.cs.net.connection;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens network connections.
 */
public final class ConnectionFactory {

    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    private ConnectionFactory() {
    }

    /**
     * @return the connection factory
     */
    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param url where to connect
     * @return the connection, not yet connected
     * @throws IOException if it cannot be opened
     */
    public URLConnection openConnection(final URL url) throws IOException {
        return url.openConnection();
    }
}
