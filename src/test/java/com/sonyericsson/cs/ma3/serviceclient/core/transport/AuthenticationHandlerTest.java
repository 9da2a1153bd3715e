package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The transport's answer to a server that ended the session (-106): the request is to be sent
 * again, after the online login logged in again with the stored key and language. The request
 * itself stops at the hidden cipher key before it reaches a server (see RequestSenderTest), so the
 * retry decision is taken here; the session handler is the local one.
 */
class AuthenticationHandlerTest {

    @Test
    void anEndedSessionIsRetriedAfterLoggingInAgain() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        PreferenceWriter.setBoolean(Preferences2.LOCAL_SESSION_ENABLED, true);
        ClientSession session = ClientSession.getInstance();
        session.setStorageKey("alice");
        session.setLanguage("en");
        session.setPayload(new byte[] {1, 2, 3});
        List<String> closed = new ArrayList<String>();
        AuthenticationHandler handler = new AuthenticationHandler(session);
        handler.setAuthenticator(new OnlineLogin(session, (force, message) -> closed.add(message)));

        assertTrue(handler.handleError(new ErrorResponse("session ended", -106)));
        assertFalse(session.hasPayload());
        assertNotNull(handler.getAuthentication());
        assertTrue(closed.isEmpty());
    }
}
