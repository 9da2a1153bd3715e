package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.PingTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

class ServiceRequests2Test {

    @Test
    void theVerboseFlagStillSendsTheRequest() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        ClientSession.getInstance().setPayload(new byte[] {1, 2, 3});
        Preferences node = Preferences2.SERVER_URL.getScope().getNode(Preferences2.SERVER_URL.getQualifier());
        PreferenceWriter.setString(Preferences2.SERVER_URL, RpcServer.closedUrl());
        ServiceRequests2.verbose = true;
        try {
            // sent, it meets the closed port as without the flag
            assertThrows(ServiceException.class, () -> ServiceRequests2.send(new PingTask(), null));
            ServiceCallOperation ping = new ServiceCallOperation() {
                @Override
                public ClientRequest createRequest() {
                    return new PingRequest(new byte[0]);
                }
            };
            assertThrows(ServiceException.class,
                    () -> ServiceRequests2.sendAllAuthenticated(new ServiceCallOperation[] {ping}));
        } finally {
            ServiceRequests2.verbose = false;
            node.remove(Preferences2.SERVER_URL.getKey());
            node.flush();
        }
    }
}
