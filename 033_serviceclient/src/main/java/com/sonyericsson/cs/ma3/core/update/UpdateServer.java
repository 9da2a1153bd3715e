package com.sonyericsson.cs.ma3.core.update;

import com.sonyericsson.cs.core.net.ConnectionManager;

/**
 * The server the self-update asks: the service server the client is connected to.
 */
public class UpdateServer {

    /** @return the server's URL as text */
    public String getAddress() {
        return ConnectionManager.getInstance().getServerLocation().getUrl().toString();
    }
}
