package com.sonyericsson.cs.ma3.core.update.client;

/**
 * The installed client as the self-update sees it: its locale and update channel, its application
 * and cache folders, and whether the user may decline the update.
 */
public class ClientInfo {

    private final String locale;

    private final String channel;

    private final String applicationDirectory;

    private final String cacheDirectory;

    private final boolean optional;

    public ClientInfo(String locale, String channel, String applicationDirectory, String cacheDirectory,
            boolean optional) {
        this.locale = locale;
        this.channel = channel;
        this.applicationDirectory = applicationDirectory;
        this.cacheDirectory = cacheDirectory;
        this.optional = optional;
    }
}
