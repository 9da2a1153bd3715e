package com.sonyericsson.cs.core.net;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the server is: its service URL, when one is configured and well formed.
 */
public class ServerLocation {

    private final URL url;

    ServerLocation(final String location) {
        URL parsed = null;
        if (location != null && location.trim().length() > 0) {
            try {
                parsed = new URL(location.trim());
            } catch (MalformedURLException e) {
                parsed = null;
            }
        }
        this.url = parsed;
    }

    /**
     * @return whether a server URL is configured
     */
    public boolean isAvailable() {
        return url != null;
    }

    /**
     * @return the server URL, or null when none is configured
     */
    public URL getUrl() {
        return url;
    }
}
