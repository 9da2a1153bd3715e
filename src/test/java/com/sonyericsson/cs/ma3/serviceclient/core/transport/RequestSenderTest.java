package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.api.service.ServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetScriptTask;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.PingTask;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import org.junit.jupiter.api.AfterEach;
import org.osgi.service.prefs.Preferences;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The older RPC pair (RequestSender, ServiceRequests) against a local server: the server's URL
 * comes from the preferences; the body is encoded with the hidden (empty) RC4 key.
 */
class RequestSenderTest {

    @BeforeEach
    void start() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        ClientSession.getInstance().setPayload(new byte[] {1, 2, 3});
    }

    @AfterEach
    void forgetServer() throws Exception {
        Preferences node = Preferences2.SERVER_URL.getScope().getNode(Preferences2.SERVER_URL.getQualifier());
        node.remove(Preferences2.SERVER_URL.getKey());
        node.flush();
    }

    private static ServiceRequest[] pingAndScriptFetch() {
        GetScriptTask fetch = new GetScriptTask();
        fetch.addEntry(new DataSuperScriptSynch(), new DataGetScriptKey(11L, 2L, 3L, 4L, 5L));
        return new ServiceRequest[] {new PingTask(), fetch};
    }

    @Test
    void withoutAServerNothingIsSent() throws Exception {
        try (RpcServer server = new RpcServer()) {
            ServerResponse[] responses = RequestSender.sendAll(pingAndScriptFetch());
            assertEquals(0, responses.length);
            assertTrue(server.received().isEmpty());
        }
    }

    @Test
    void encodingTheRequestsStopsAtTheHiddenCipherKey() throws Exception {
        try (RpcServer server = new RpcServer()) {
            PreferenceWriter.setString(Preferences2.SERVER_URL, server.url().toExternalForm());
            assertThrows(ArrayIndexOutOfBoundsException.class, () -> RequestSender.sendAll(pingAndScriptFetch()));
            assertTrue(server.received().isEmpty());
        }
    }

    @Test
    void aServerThatCannotBeReachedFailsTheSingleRequest() throws Exception {
        PreferenceWriter.setString(Preferences2.SERVER_URL, RpcServer.closedUrl());
        assertThrows(ClientException.class, () -> RequestSender.sendSingle(new PingTask()));
    }
}
