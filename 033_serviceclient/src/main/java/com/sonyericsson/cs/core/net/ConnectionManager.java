package com.sonyericsson.cs.core.net;

import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.net.connection.ConnectionFactory;
import com.sonyericsson.cs.net.server.ServerController;
import com.sonyericsson.cs.net.server.ServerMonitor;
import com.sonyericsson.cs.preferences.PreferenceReader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * The connection to the server: where it is (from the preferences) and the URL connection a
 * thread has open to it. A thread opens one connection per call and closes it when done.
 */
public final class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final ThreadLocal<URLConnection> open = new ThreadLocal<URLConnection>();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the server's location as the preferences give it
     */
    public ServerLocation getServerLocation() {
        return new ServerLocation(PreferenceReader.getString(Preferences2.SERVER_URL));
    }

    /**
     * @return whether the server can be reached, as the server monitor finds it
     */
    public ServerController getConnection() {
        return ServerMonitor.getInstance().getServerController();
    }

    /**
     * Opens a connection to the URL for this thread.
     *
     * @param url where to connect
     * @return the connection, not yet connected
     * @throws IOException if it cannot be opened
     */
    public URLConnection openConnection(final URL url) throws IOException {
        final URLConnection connection = ConnectionFactory.getInstance().openConnection(url);
        open.set(connection);
        return connection;
    }

    /**
     * Closes the connection this thread opened last, if any.
     */
    public void closeConnection() {
        final URLConnection connection = open.get();
        open.remove();
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }
}
