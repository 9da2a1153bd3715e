package com.sonyericsson.cs.ma3.core.adapter.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.Preferences2;
import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.preferences.PreferenceWriter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testsupport.Equinox;

/**
 * The registration asks the server for its countries and user types, here a local server on the
 * loopback address set as the service URL. The request never leaves: the request sender, when it
 * loads, takes the client session, which reads the device id from the Windows registry through
 * the registry's native library, and that library is not there; with a registry at hand, the
 * request's encryption stops at its hidden (empty) key.
 */
@Timeout(30)
class RegistrationAdapterTest {

    @Test
    void theCountriesAreNotAskedForWithoutTheRegistrysNativeLibrary() throws Exception {
        Equinox.start();
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        final String serverUrl = PreferenceReader.getString(Preferences2.SERVER_URL);
        try {
            PreferenceWriter.setString(Preferences2.SERVER_URL,
                    "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");

            assertThrows(Throwable.class, () -> new RegistrationAdapter(0).listEntries());
            assertTrue(seen.isEmpty());
        } finally {
            PreferenceWriter.setString(Preferences2.SERVER_URL, serverUrl);
            server.stop(0);
        }
    }

    @Test
    void aUserTypeIsFoundByTheNameAskedFor() {
        final RegistrationOptions options = new RegistrationOptions(0, new DataCountry[0],
                new DataUserType[] { new DataUserType(1, "Consumer"), new DataUserType(2, "Dealer") });

        assertEquals(2, options.getUserTypeByName("Dealer").getId());
    }
}
