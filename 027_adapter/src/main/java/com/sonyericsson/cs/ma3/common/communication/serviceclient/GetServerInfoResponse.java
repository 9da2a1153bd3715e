/*
 * Holds the server's name and a map of its settings, both set once by the constructor and read
 * back through plain getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import java.util.Map;

/**
 * The server's name and settings.
 */
public class GetServerInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private String aServerName;

    private Map<String, String> aSettings;

    public GetServerInfoResponse(String serverName, Map<String, String> settings) {
        aServerName = serverName;
        // The map is kept by reference, so any later change the caller makes to it shows through
        // getSettings.
        aSettings = settings;
    }

    public String getServerName() {
        return aServerName;
    }

    public Map<String, String> getSettings() {
        return aSettings;
    }
}
