package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;

import java.util.Map;

/**
 * Task class for the Server info use case
 */
public class ServerInfoTask extends ServiceRequest {
    private String serverName = null;

    /** Settings received from the server */
    private Map<String, String> settings;

    public ServerInfoTask() {
    }

    @Override
    public ClientRequest createRequest() {
        return new GetServerInfoRequest();
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetServerInfoResponse) {
            GetServerInfoResponse r = (GetServerInfoResponse) response;
            serverName = r.getServerName();

            if (serverName == null) { // a missing server name is kept as empty
                serverName = "";
            }
            settings = r.getSettings();
            return null;
        }
        else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * @return the server name
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return the setting for the given key, or null if there is none
     */
    public String getSetting(String key) {
        String result = null;
        if (null != settings) {
            result = settings.get(key);
        }
        return result;
    }
}
