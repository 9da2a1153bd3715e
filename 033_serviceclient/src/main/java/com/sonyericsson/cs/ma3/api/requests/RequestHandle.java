package com.sonyericsson.cs.ma3.api.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * A pending call to the server: gives the request to send.
 */
public interface RequestHandle {

    ClientRequest getRequest();
}
