/*
 * Exercises the proxy manager against the JVM's process-wide proxy and authentication hooks.
 * Starting a manager installs a ModeSelector as the default ProxySelector and answers
 * Authenticator requests from its credentials provider. Every test therefore restores the previous
 * selector and clears the authenticator afterwards. Proxy lookups are checked through the active
 * selector's lists and through the resolver built from an ordered array of sources.
 */
package com.sonyericsson.cs.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProxyManagerTest {

    // The protocol names of the service are hidden strings, empty in this build: "" stands for http, and the
    // JVM's http lookups fall through to the default selector, so the tests read the active selector's lists.
    private static final String HTTP = "";

    /**
     * Captured when JUnit creates the test instance, before the test starts any manager.
     */
    private final ProxySelector originalSelector = ProxySelector.getDefault();

    @AfterEach
    void restoreJvmSettings() {
        ProxySelector.setDefault(originalSelector);
        // Null removes the authenticator that the manager installed.
        Authenticator.setDefault(null);
    }

    private static ProxyManager startedManager(final ProxySource[] sources, final URL... pacUrls) throws Exception {
        testsupport.Equinox.start();
        ProxyManager manager = new ProxyManager(new ProxyEnvironment(), Platform.getPreferencesService(),
                Platform.getPreferencesService().getRootNode().node("proxy-test"));
        manager.start(sources, pacUrls);
        return manager;
    }

    @Test
    void manualAndDirectModesDecideTheProxiesOfTheJvm() throws Exception {
        testsupport.Equinox.start();
        // This test uses the shared manager from the holder, started with no proxy sources.
        ProxyService service = ProxyManagerHolder.getInstance().getProxyManager();
        service.start(new ProxySource[0]);
        List<Proxy> manual = List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.example", 3128)));

        service.setManualProxies(HTTP, manual);
        assertEquals(ProxyConfigMode.CONFIG_MANUAL, service.getModeOf(HTTP));
        // The manager has replaced the default selector, which now holds the manual list.
        assertEquals(manual, ((ModeSelector) ProxySelector.getDefault()).getProxies());

        service.setDirectMode(HTTP);
        assertEquals(ProxyConfigMode.CONFIG_DIRECT, service.getModeOf(HTTP));
        // Direct mode leaves the single NO_PROXY entry.
        assertEquals(List.of(Proxy.NO_PROXY), ((ModeSelector) ProxySelector.getDefault()).getProxies());
        assertTrue(service.flushPreferences());
    }

    @Test
    void proxiesComeFromTheFirstSourceThatFindsAny() throws Exception {
        List<Proxy> found = List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 3128)));
        URL target = new URL("http://update.example/list");
        // The first source finds nothing, so the second source's list is returned and the third's
        // NO_PROXY does not win.
        ProxySource[] sources = {source(List.of()), source(found), source(List.of(Proxy.NO_PROXY))};
        ProxyManager manager = startedManager(sources, target);

        assertEquals(found, manager.getProxyResolver().resolveProxies(target));
    }

    private static ProxySource source(final List<Proxy> proxies) {
        return new ProxySource() {
            public String getSourceName() {
                return "test";
            }

            public List<Proxy> findProxies(final URL configurationFileUrl) {
                // A fresh copy is returned on each call, so a caller that alters the list does not
                // change later answers.
                return new ArrayList<Proxy>(proxies);
            }
        };
    }

    @Test
    void answersOnlyProxyAuthenticationWithUsableCredentials() throws Exception {
        ProxyManager manager = startedManager(new ProxySource[0]);
        // A one-element array lets the test flip the flag that the anonymous credentials read.
        final boolean[] usable = {true};
        manager.setCredentialsProvider(() -> new ProxyCredentials() {
            public String getUsername() {
                return "user";
            }

            public char[] getPassword() {
                return "secret".toCharArray();
            }

            public boolean isUsable() {
                return usable[0];
            }
        });

        // A proxy request gets the provider's user name and password.
        PasswordAuthentication proxyLogin = Authenticator.requestPasswordAuthentication("proxy.example", null, 3128,
                "http", "", "basic", null, RequestorType.PROXY);
        assertEquals("user", proxyLogin.getUserName());
        assertEquals("secret", new String(proxyLogin.getPassword()));
        // A server request gets no answer even while the credentials are usable.
        assertNull(Authenticator.requestPasswordAuthentication("server.example", null, 443, "https", "", "basic",
                null, RequestorType.SERVER));
        // Once the credentials report themselves unusable, a proxy request also gets null.
        usable[0] = false;
        assertNull(Authenticator.requestPasswordAuthentication("proxy.example", null, 3128, "http", "", "basic",
                null, RequestorType.PROXY));
    }
}
