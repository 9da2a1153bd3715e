/*
 * Runs ScriptSyncher.synchScripts in an OSGi test runtime with a fake registry and a session
 * payload, all set before each test. Only the second test starts an RpcServer and writes its URL
 * to the preferences. After each test the URL key is removed and the node flushed, so a later test
 * finds no server configured.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scriptsynch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ResponseErrorChecker;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.RpcServer;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

/**
 * The script synch against a local server: no script asks nothing; a script's synch request is
 * encoded for the server with the hidden (empty) RC4 key, which is where it stops: nothing reaches
 * the server, so no script is applied to the local data.
 */
class ScriptSyncherTest {

    /**
     * The device description passed as the phone's identifiers in both tests.
     */
    private static final DataIdentifier[] PHONE = {new DataIdentifier("model", "K800")};

    @BeforeEach
    void session() throws Exception {
        testsupport.Equinox.start();
        FakeRegistry.install();
        ClientSession.getInstance().setPayload(new byte[] {1, 2, 3});
    }

    @AfterEach
    void forgetServer() throws Exception {
        // Looks up the node holding Preferences2.SERVER_URL. Flushing after the remove makes the
        // removal stick, so a test that sets no URL reads none.
        Preferences node = Preferences2.SERVER_URL.getScope().getNode(Preferences2.SERVER_URL.getQualifier());
        node.remove(Preferences2.SERVER_URL.getKey());
        node.flush();
    }

    @Test
    void noScriptsAskNothing() throws Exception {
        // With an empty script array, an empty result comes back, and no server URL is set for
        // this test.
        assertEquals(0, ScriptSyncher.synchScripts(new ResponseErrorChecker(), new RemoteScript[0], PHONE).length);
    }

    @Test
    void theSynchRequestStopsAtTheHiddenCipherKey() throws Exception {
        RemoteScript script = new RemoteScript(new DataScriptListInfo(11L, 2L, "update", null, PHONE));
        try (RpcServer server = new RpcServer()) {
            // The URL is written only after the server has started, because its port is picked
            // when it binds.
            PreferenceWriter.setString(Preferences2.SERVER_URL, server.url().toExternalForm());

            assertThrows(ArrayIndexOutOfBoundsException.class,
                    () -> ScriptSyncher.synchScripts(new ResponseErrorChecker(), script, PHONE));
            // The server recorded nothing, so the failure happened before any request reached its
            // handler.
            assertTrue(server.received().isEmpty());
        }
    }
}
