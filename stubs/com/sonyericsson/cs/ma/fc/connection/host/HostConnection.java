/*
 * Stand-in: the connection to the host (database) process of the service station software.
 * No host process is present: every request fails with an IOException; closing, releasing and
 * aborting have nothing to let go of.
 */
package com.sonyericsson.cs.ma.fc.connection.host;

import java.io.IOException;

public class HostConnection {

    private static final String NO_HOST = "no host connection";

    public void write(String data) throws IOException {
        throw new IOException(NO_HOST);
    }

    public void sendBytes(byte[] data) throws IOException {
        throw new IOException(NO_HOST);
    }

    public void sendCommand(String command) throws IOException {
        throw new IOException(NO_HOST);
    }

    public String[][] query(String query) throws IOException {
        throw new IOException(NO_HOST);
    }

    public int executeUpdate(String update) throws IOException {
        throw new IOException(NO_HOST);
    }

    public String[] readResults() throws IOException {
        throw new IOException(NO_HOST);
    }

    public void close() throws IOException {
    }

    public void release() {
    }

    public void abort() {
    }
}
