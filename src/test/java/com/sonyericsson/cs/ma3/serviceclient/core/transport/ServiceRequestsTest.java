package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.exceptions.TransportException;

import org.junit.jupiter.api.Test;

class ServiceRequestsTest {

    @Test
    void aServerThatCannotBeReachedFailsTheRequest() throws Exception {
        testsupport.Equinox.start();
        String url = RpcServer.closedUrl();
        assertThrows(TransportException.class, () -> ServiceRequests.sendRequest(new PingRequest(new byte[0]), url));
    }
}
