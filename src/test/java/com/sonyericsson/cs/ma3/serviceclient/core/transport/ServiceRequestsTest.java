package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.exceptions.TransportException;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class ServiceRequestsTest {

    @Test
    void aServerThatCannotBeReachedFailsTheRequest() throws Exception {
        testsupport.Equinox.start();
        int port;
        try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/";
        assertThrows(TransportException.class, () -> ServiceRequests.sendRequest(new PingRequest(new byte[0]), url));
    }
}
