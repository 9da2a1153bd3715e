package com.sonyericsson.cs.ma3.serviceclient.core.preferences;

/**
 * The server side settings of the session: where the net storage answered from (its
 * content-location header), which the net storage resources are loaded against.
 */
public final class ServerSettings {

    private static final ServerSettings INSTANCE = new ServerSettings();

    private volatile String netStorageHeader;

    private ServerSettings() {
    }

    public static ServerSettings getInstance() {
        return INSTANCE;
    }

    /** @param header the content-location the net storage answered with, or null */
    public void setNetStorageHeader(final String header) {
        this.netStorageHeader = header;
    }

    /** @return the content-location the net storage answered with, or null */
    public String getNetStorageHeader() {
        return netStorageHeader;
    }
}
